/*
 * Feeds the attention grid with one cell per followed anchor. A new or recycled vertical
 * LinearLayout holds a square face image of the given width over a one-line name, and both are
 * rebound from the HomeInfo at each position. Faces load through the app's round display options.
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
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import java.util.List;

/**
 * The followed anchors' cells of the home's attention section: each anchor's face, the given width square, over its
 * name. In no file of the tree; written from its call.
 */
class HomeInfoAdapter extends BaseAdapter {

    private final List<HomeInfo> homeInfos;
    private final Context context;
    /**
     * Side in pixels of the face image, used for both its width and height, so a cell is this tall
     * plus the name line.
     */
    private final int width;

    HomeInfoAdapter(CustomAttentationLayout layout, List<HomeInfo> homeInfos, Context context, int width) {
        this.homeInfos = homeInfos;
        this.context = context;
        this.width = width;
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
        // Children are added only to a new cell, and the lines below reach them by index (face at
        // 0, name at 1), so this build order must match.
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(width, width));
            TextView name = new TextView(context);
            name.setSingleLine(true);
            cell.addView(name);
        }
        HomeInfo homeInfo = homeInfos.get(position);
        // furl is the face address and nn the shown name; both are set on every call so a recycled
        // cell drops the anchor it showed before.
        ImageLoader.getInstance().displayImage(homeInfo.furl, (ImageView) cell.getChildAt(0),
                LiveBaseApplication.getInstance().getRoundOption());
        ((TextView) cell.getChildAt(1)).setText(homeInfo.nn);
        return cell;
    }
}
