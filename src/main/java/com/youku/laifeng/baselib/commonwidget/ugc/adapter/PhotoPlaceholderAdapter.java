/*
 * Supplies the fixed leading cell of the picture grid: a single camera cell, inflated from one of
 * two layouts and forced square at itemWidth. getCount reports one cell, so the grid asks getView
 * for position 0 only unless a subclass changes the count.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.utils.AppContext;

/**
 * The cells in front of the photos of the picture grid: one camera cell by default, square,
 * itemWidth wide. Subclasses show other fixed cells.
 */
public class PhotoPlaceholderAdapter extends BaseAdapter {

    protected final LayoutInflater mLayoutInflater;
    /**
     * Width and height of every cell, in pixels, as set on the layout params in getView.
     */
    protected final int itemWidth;
    /** 1: cells 92dp high with labels; otherwise square cells. */
    protected int type;

    public PhotoPlaceholderAdapter(Context context, int itemWidth) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.itemWidth = itemWidth;
    }

    /**
     * Only stores the mode in type; getView here does not read it.
     */
    public void setMode(int mode) {
        this.type = mode;
    }

    public static class ViewHolder {
        public LinearLayout linearLayout;
        public TextView textView;
        public ImageView imageView;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No data object backs the cell, so callers get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when the grid has none to recycle; the holder kept as its tag
        // saves the lookups next time.
        if (convertView == null) {
            // The sdk layout is used when AppContext.isSdk is set.
            convertView = mLayoutInflater.inflate(AppContext.isSdk
                    ? R.layout.lf_item_grid_multi_image_sel_camera_sdk
                    : R.layout.lf_item_grid_multi_image_sel_camera, parent, false);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.lf_base_layout_camera);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_choose);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A view without params gets new grid params; either way both sides are set to itemWidth,
        // so an itemWidth of 300 px gives a 300 by 300 cell.
        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        if (lp == null) {
            lp = new GridView.LayoutParams(itemWidth, itemWidth);
        }
        lp.width = itemWidth;
        lp.height = itemWidth;
        convertView.setLayoutParams(lp);
        return convertView;
    }
}
