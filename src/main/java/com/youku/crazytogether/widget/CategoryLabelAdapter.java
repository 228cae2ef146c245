/*
 * Feeds a grid with one cell per category. getView builds a vertical LinearLayout only when no
 * recycled cell is handed in, holding a square icon and a one-line name, and on every call rebinds
 * those two children from the item at that position. The list is kept as passed in, so the count
 * and contents follow what it holds when the grid asks; an empty list gives no cells.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.catogory.model.CatogoryInfo;

import java.util.List;

/**
 * The home's category labels: each category's icon, of the given size, over its name. In no file of the tree; written
 * from its call.
 */
class CategoryLabelAdapter extends BaseAdapter {

    private final List<CatogoryInfo.CatogoryItem> items;
    private final Context context;
    /**
     * Side in pixels of the square icon view, applied only when a cell is first built.
     */
    private final int iconSize;
    /**
     * Height set on every cell's layout params, so all labels share one row height whatever the
     * name's length.
     */
    private final int height;

    CategoryLabelAdapter(CustomLabelGView grid, List<CatogoryInfo.CatogoryItem> items, Context context, int iconSize,
            int height) {
        this.items = items;
        this.context = context;
        this.iconSize = iconSize;
        this.height = height;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        // A null convertView means there is no cell to reuse, so only then are the children added;
        // the binding below finds them by index, icon at 0 and name at 1.
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView name = new TextView(context);
            name.setSingleLine(true);
            cell.addView(name);
        }
        CatogoryInfo.CatogoryItem item = items.get(position);
        // Rebinding on each call, even for a recycled cell, replaces what the cell showed for an
        // earlier category; the loader takes the app's icon display options.
        ImageLoader.getInstance().displayImage(item.getTabUrl(), (ImageView) cell.getChildAt(0),
                LiveBaseApplication.getInstance().getIconOptions());
        ((TextView) cell.getChildAt(1)).setText(item.getName());
        return cell;
    }
}
