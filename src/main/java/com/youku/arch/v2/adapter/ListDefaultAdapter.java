/*
 * Default RecyclerView adapter that counts its items straight from mData. It takes each position's
 * view type from that item's getType(), and falls back to 0 past the end of the list or when there
 * is no data.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;

import com.youku.arch.v2.Item2;

/**
 * 默认普通rv渲染Adapter
 */
public class ListDefaultAdapter<T extends Item2> extends VDefaultAdapter<T> {

    private static final String TAG = "ListDefaultAdapter";

    public ListDefaultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData != null && mData.size() > position) {
            return mData.get(position).getType();
        }

        return 0;
    }

}
