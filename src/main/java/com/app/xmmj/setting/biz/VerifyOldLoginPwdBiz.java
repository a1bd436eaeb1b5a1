/*
 * Posts the password for a server check and tells the listener the outcome on the main thread;
 * success has no payload, and failure carries the server's message and code, or
 * CODE_NETWORK_ERROR.
 */
package com.app.xmmj.setting.biz;

import com.app.xmmj.biz.HttpBiz;

public class VerifyOldLoginPwdBiz {

    private final OnVerifyListener mListener;

    public VerifyOldLoginPwdBiz(OnVerifyListener listener) {
        mListener = listener;
    }

    /** Checks password against the signed-in member's login password. */
    public void request(String password) {
        HttpBiz.post("member/verify_password", Object.class, (data, msg) -> mListener.onVerifySuccess(),
                mListener::onVerifyFail, "password", password);
    }

    public interface OnVerifyListener {
        void onVerifySuccess();

        void onVerifyFail(String errorMsg, int errorCode);
    }
}
