/*
 * Backs a popup list with its own copy of string choices and renders each one as a
 * PopupListItemView. Recycled views of that type are reused, and a top line is drawn only on the
 * first row.
 */
package com.youku.usercenter.passport.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a popup dialog, one line each; the first one gets a line above it too.
 */
public class PopupListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mItems = new ArrayList<>();

    public PopupListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given items, so later changes to the caller's list are not seen, and null empties
     * the list. A list already on screen shows the new items once notifyDataSetChanged is called
     * afterwards.
     */
    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay the same across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is not reused, and a new item view is made instead.
        PopupListItemView view = convertView instanceof PopupListItemView
                ? (PopupListItemView) convertView : new PopupListItemView(mContext);
        view.setText(getItem(position));
        view.setDrawTopLine(position == 0);
        return view;
    }
}
