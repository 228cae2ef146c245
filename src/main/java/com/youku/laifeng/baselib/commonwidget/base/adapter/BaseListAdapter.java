package com.youku.laifeng.baselib.commonwidget.base.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that replaces, appends and clears them and redraws.
 * Subclasses make the views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final List<T> mListItems = new ArrayList<>();

    /** Told the position of an item the user taps; subclasses call it from their item views. */
    public interface OnItemClickListener {
        void onClick(int pos);
    }

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows exactly these items. */
    public void replace(List<T> items) {
        mListItems.clear();
        if (items != null) {
            mListItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Adds the items after the current ones (the next page). */
    public void append(List<T> items) {
        if (items != null) {
            mListItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        append(items);
    }

    public void clear() {
        mListItems.clear();
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mListItems;
    }

    public List<T> getItemList() {
        return getList();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public T getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
