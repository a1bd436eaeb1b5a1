/*
 * Each row shows one comment's content text in TextListAdapter's one-line row.
 */
package com.app.xmmj.city.adapter;

import android.content.Context;

import com.app.xmmj.city.bean.StoreDetail;

/** The store's comments. */
public class CityNetFriendEvaluateAdapter extends TextListAdapter<StoreDetail.Comment> {

    public CityNetFriendEvaluateAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(StoreDetail.Comment comment) {
        return comment.content;
    }
}
