/*
 * Base for list adapters that keep their items in an ArrayList owned by the adapter and give
 * count, item lookup and position-based ids. Subclasses only implement getView, using the shared
 * layoutInflater and context. setData replaces the contents without notifying the list, so callers
 * must call notifyDataSetChanged afterwards. clear and removeItem notify on their own.
 */
package com.youku.laifeng.usercontent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {

    protected LayoutInflater layoutInflater;
    protected Context context;

    private List<T> datas = null;

    public ListAdapter(Context context) {
        datas = new ArrayList<T>();

        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Copies the elements into the internal list, so later changes to the caller's list do not
     * reach the adapter; a null argument makes addAll throw.
     */
    public void setData(List<T> data) {
        this.datas.clear();
        this.datas.addAll(data);
    }

    /**
     * Returns the live internal list, so edits made through it change the adapter without any
     * notification.
     */
    public List<T> getData() {
        return this.datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getEntity, an out-of-range position throws IndexOutOfBoundsException here.
        return datas.get(position);
    }

    public T getEntity(int position) {
        if (position >= 0 && position < getCount()) {
            return datas.get(position);
        }
        return null;
    }

    public void removeItem(T item) {
        // Removal matches with equals and drops only the first equal element; nothing is notified
        // when the item is absent.
        if (datas.contains(item)) {
            datas.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
