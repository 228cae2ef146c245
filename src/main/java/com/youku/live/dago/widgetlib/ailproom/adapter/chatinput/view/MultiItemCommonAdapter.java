/*
 * Lets a ListView adapter mix row layouts. Each query for a row's type, the number of types or the
 * row's view asks the MultiItemTypeSupport, passing the row's position and item. When no support
 * was given, each query falls back to the plain CommonAdapter behaviour.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * CommonAdapter of the chat input whose rows come from several layouts: MultiItemTypeSupport names
 * each row's layout and view type.
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // No single layout is passed (-1), because getView asks the support for each row's layout.
        super(context, -1, datas);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getViewTypeCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            // The type returned must lie from 0 to getViewTypeCount() - 1. That keeps the list
            // from handing back a recycled convertView built from a different layout.
            return mMultiItemTypeSupport.getItemViewType(position, getItem(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mMultiItemTypeSupport == null) {
            return super.getView(position, convertView, parent);
        }
        int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(viewHolder, position, getItem(position));
        return viewHolder.getConvertView();
    }
}
