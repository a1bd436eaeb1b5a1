/*
 * Sends a join or quit request for a company's group and reports to the listener on the main
 * thread; success carries nothing, because the reply data is parsed as a plain Object and dropped.
 */
package com.app.xmmj.group.biz;

import com.app.xmmj.biz.HttpBiz;

public class GroupQuitOrJoinBiz {

    private final QuitOrJoinListener mListener;

    public GroupQuitOrJoinBiz(QuitOrJoinListener listener) {
        mListener = listener;
    }

    /** type 1 joins the company's group, type 2 quits it. */
    public void request(String companyId, String msg, int type) {
        HttpBiz.post("group/quit_or_join", Object.class, (data, message) -> mListener.onSuccess(),
                mListener::onFailure, "company_id", companyId, "msg", msg, "type", type);
    }

    public interface QuitOrJoinListener {
        void onSuccess();

        void onFailure(String msg, int code);
    }
}
