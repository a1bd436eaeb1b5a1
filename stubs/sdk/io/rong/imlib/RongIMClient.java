/*
 * Stand-in for the Rong Cloud IM client, a messaging service that can't be had here. It holds no
 * chat data: logging out has nothing to end, and clearing conversations answers success at once.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void logout() {
    }

    @SuppressWarnings("unchecked")
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        // The types are ignored and nothing is cleared; Rong clears those conversation types.
        callback.onSuccess(Boolean.TRUE);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
    }
}
