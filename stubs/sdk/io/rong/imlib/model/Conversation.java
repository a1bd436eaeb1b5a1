/* Stand-in for the Rong Cloud IM client's conversation model: only its conversation types. */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only two of Rong's conversation types.
         */
        PRIVATE, GROUP
    }
}
