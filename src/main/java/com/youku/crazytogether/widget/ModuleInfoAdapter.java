/*
 * Feeds a home module's grid with one cell per room: a square cover over the anchor's name. The
 * cover's side is the screen width split evenly among the grid's columns, worked out when a cell
 * is first built, and each call rebinds the cover and name from the HomeInfo at that position.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import java.util.List;

/**
 * The rooms of a home module three to a row: the room's small cover over the anchor's name. In no file of the tree;
 * written from its call.
 */
class ModuleInfoAdapter extends BaseAdapter {

    private final List<HomeInfo> homeInfos;
    private final GridView grid;
    private final Context context;

    ModuleInfoAdapter(CustomEveryModulCloumnThreeLayout layout, List<HomeInfo> homeInfos, GridView grid, Context context) {
        this.homeInfos = homeInfos;
        this.grid = grid;
        this.context = context;
    }

    @Override
    public int getCount() {
        return homeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return homeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // Screen width over the column count, e.g. 1080 px across 3 columns gives a 360 px
            // square; recycled cells keep the size they were built with.
            int width = parent.getResources().getDisplayMetrics().widthPixels / grid.getNumColumns();
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            ImageView cover = new ImageView(context);
            // CENTER_CROP fills the whole square and cuts off whatever of the picture overflows
            // it.
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new LinearLayout.LayoutParams(width, width));
            cell.addView(new TextView(context));
        }
        HomeInfo homeInfo = homeInfos.get(position);
        // scl is the small cover address, loaded with the app's rectangle options; nn fills the
        // name at child 1.
        ImageLoader.getInstance().displayImage(homeInfo.scl, (ImageView) cell.getChildAt(0),
                LiveBaseApplication.getInstance().getRectOption());
        ((TextView) cell.getChildAt(1)).setText(homeInfo.nn);
        return cell;
    }
}
