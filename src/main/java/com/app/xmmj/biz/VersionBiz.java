/*
 * Requests the latest app version and narrows HttpBiz's callbacks for the listener: on success the
 * data is parsed as a Version, and on failure only the message is passed on, without the code.
 */
package com.app.xmmj.biz;

import android.content.Context;

import com.app.xmmj.bean.Version;

public class VersionBiz {

    private final OnHttpVersionListListener mListener;

    public VersionBiz(OnHttpVersionListListener listener) {
        mListener = listener;
    }

    /** Asks for the latest version of the app. */
    public void request(Context context) {
        HttpBiz.<Version>post("system/version", Version.class, (data, msg) -> mListener.onResponse(data),
                (msg, code) -> mListener.onFailure(msg));
    }

    public interface OnHttpVersionListListener {
        void onResponse(Version version);

        void onFailure(String errMsg);
    }
}
