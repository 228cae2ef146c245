/*
 * Serves a list of ShareItem to a grid. Count, item and id come straight from the list and the
 * position. getView builds a cell's views in code once, then reuses them through convertView and
 * only swaps the icon and label.
 */
package com.youku.crazytogether.app.widgets.share;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The share panels' grid: each cell is the platform's icon over its label, in the list's order.
 */
public class ShareItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ShareItem> mItems;

    public ShareItemAdapter(Context context, List<ShareItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of a crash.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView icon;
        TextView label;
        if (convertView == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // Converts 48 dp to pixels for the current screen, for example 96 px at density 2.0,
            // and the icon is that size square.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics());
            icon = new ImageView(mContext);
            // The icon must be added first and the label second, because reused cells find them by
            // child index 0 and 1.
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            label = new TextView(mContext);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // A recycled view is taken to be a cell built by the branch above, holding the icon
            // and then the label.
            cell = (LinearLayout) convertView;
            icon = (ImageView) cell.getChildAt(0);
            label = (TextView) cell.getChildAt(1);
        }
        ShareItem item = mItems.get(position);
        icon.setImageResource(item.icon);
        label.setText(item.name);
        return cell;
    }
}
