/*
 * Declares what a home list host must provide to adapter-side helpers. This covers the adapter,
 * the RecyclerView and its layout manager, the statistics tags, footer replacement, the paging
 * data type, and item decoration drawables and insets chosen by position and direction.
 */
package com.youku.crazytogether.lobby.components.home.watcher;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.adapter.LobbyHomeSubNativeAdapter;

public interface IRecyclerAdapterCallBack {
    LobbyHomeSubNativeAdapter getRecyclerViewAdapter();

    RecyclerView getRecyclerView();

    RecyclerView.LayoutManager getRecyclerLayoutManager();

    String getAdhocLiveStatisticsTag();

    String getUmengStatisticsTag();

    void updateFooterView(View footerView);

    int getPagerFlipDataType();

    boolean isPackageData2LiveHouse();

    Drawable getItemDecorationDrawable(int position, int direction);

    int getItemDecorationInsetValue(int position, int direction);
}
