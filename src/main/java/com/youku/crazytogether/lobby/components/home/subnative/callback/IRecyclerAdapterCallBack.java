/*
 * Declares the callbacks a RecyclerView adapter uses to get what it needs from its host. These
 * cover item decoration insets and drawables keyed by adapter and item position, footer updates,
 * the adapter, layout manager and RecyclerView themselves, a home config item, a flip data type, a
 * flag and two statistics tags.
 */
package com.youku.crazytogether.lobby.components.home.subnative.callback;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subnative.adapter.LobbyHomeSubNativeAdapter;

/**
 * 监听器的统一接口，其实就是监听器模式
 *
 */
public interface IRecyclerAdapterCallBack {

    int getItemDecorationInsetValue(int adapterPosition,int position);

    Drawable getItemDecorationDrawable(int adapterPosition, int position);

    void updateFooterView(View footerView);

    LobbyHomeSubNativeAdapter getRecyclerViewAdapter();

    int getPagerFlipDataType();

    RecyclerView.LayoutManager getRecyclerLayoutManager();

    RecyclerView getRecyclerView();

    boolean isPackageData2LiveHouse();

    HomeConfigModel.HomeConfigItemModel getHomeConfigItemModel();

    String getUmengStatisticsTag();

    String getAdhocLiveStatisticsTag();
}
