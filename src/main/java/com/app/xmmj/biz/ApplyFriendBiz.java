/*
 * Sends a friend request through HttpBiz and reports the outcome to one listener on the main
 * thread; the reply data is parsed as a plain Object and ignored.
 */
package com.app.xmmj.biz;

public class ApplyFriendBiz {

    private final OnApplyListener mListener;

    public ApplyFriendBiz(OnApplyListener listener) {
        mListener = listener;
    }

    /** Applies to become the friend of memberId, with the message msg. */
    public void request(String memberId, String msg, int type, int source) {
        HttpBiz.post("friend/apply", Object.class, (data, message) -> mListener.onAddSuccess(),
                mListener::onAddFail, "member_id", memberId, "msg", msg, "type", type, "source", source);
    }

    public interface OnApplyListener {
        void onAddSuccess();

        void onAddFail(String msg, int code);
    }
}
