package com.youku.crazytogether.lobby.components.home.subnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;

/**
 * What a home list adapter asks of its host page: a load-more from the footer, the list, the tab's
 * config entry and the number of pages loaded.
 */
public interface HomeAdapterListener {
    void updateFooterView(View footerView);

    RecyclerView getRecyclerView();

    HomeConfigModel.HomeConfigItemModel getItemConfig();

    int getPageCount();
}
