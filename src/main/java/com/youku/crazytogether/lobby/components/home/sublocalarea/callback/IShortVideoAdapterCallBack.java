/*
 * Defines the callbacks a short-video list adapter uses to ask its host for the footer update,
 * visibility, RecyclerView, item decoration inset and drawable, home config item, span count,
 * screen width, page count and feed type.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.callback;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;

public interface IShortVideoAdapterCallBack {
    void updateFooterView(View child);
    boolean isFragmentVisible();
    RecyclerView getRecyclerView();

    int getItemDecorationInsetValue(int shortvideoSpace);

    Drawable getItemDecorationDrawable();

    HomeConfigModel.HomeConfigItemModel getHomeConfigItemModel();

    int getSpanCount();

    int getSreenWidth();

    int getPageCount();

    int getFeedType();
}
