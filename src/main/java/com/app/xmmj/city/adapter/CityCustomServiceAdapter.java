/*
 * Each row shows a manager's name, falling back to the nickname and then the member id when the
 * earlier ones are empty.
 */
package com.app.xmmj.city.adapter;

import android.content.Context;

import com.app.xmmj.city.bean.Manager;
import com.app.xmmj.utils.NameShowUtil;

/** The store's customer-service members, by name. */
public class CityCustomServiceAdapter extends TextListAdapter<Manager> {

    public CityCustomServiceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(Manager manager) {
        return NameShowUtil.showName(manager.member_id, manager.name, manager.nickname);
    }
}
