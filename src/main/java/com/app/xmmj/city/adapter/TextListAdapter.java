/*
 * Keeps a list of items and fills the platform's one-line row layout with the text a subclass
 * derives from each item, reusing a row when the list view offers one.
 */
package com.app.xmmj.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list whose rows each show one line of text taken from their item. */
public abstract class TextListAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mData = new ArrayList<>();

    protected TextListAdapter(Context context) {
        mContext = context;
    }

    public void setDataSource(List<T> data) {
        // A null list becomes empty, so getCount never sees null; a given list is kept, not
        // copied, so later changes to it show after the next notify.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    protected abstract String getText(T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getText(getItem(position)));
        return convertView;
    }
}
