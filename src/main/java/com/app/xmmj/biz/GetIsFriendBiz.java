package com.app.xmmj.biz;

public class GetIsFriendBiz {

    private final OnIsListener mListener;

    public GetIsFriendBiz(OnIsListener listener) {
        mListener = listener;
    }

    /** Asks whether memberId is a friend of the signed-in member: "1" yes, "0" no. */
    public void request(String memberId) {
        // data is parsed as a String, so isfriend is "1" or "0". The listener gets data first,
        // then msg.
        HttpBiz.<String>post("friend/is_friend", String.class, mListener::onAddSuccess,
                mListener::onAddFail, "member_id", memberId);
    }

    public interface OnIsListener {
        void onAddSuccess(String isfriend, String msg);

        void onAddFail(String msg, int code);
    }
}
