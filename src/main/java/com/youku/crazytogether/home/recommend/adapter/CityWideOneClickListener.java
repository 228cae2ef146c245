package com.youku.crazytogether.home.recommend.adapter;

import android.text.TextUtils;
import android.view.View;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;

/**
 * A tap on the left room of a city-wide row opens the room's link. In no file of the tree; written from its
 * caller (CityWideFragmentAdapter), opening a link as the other recommend lists do.
 */
class CityWideOneClickListener implements View.OnClickListener {

    private final CityWideFragmentAdapter adapter;
    private final String url;

    CityWideOneClickListener(CityWideFragmentAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(url)) {
            AppProtocolManager.jumpActivityByProtocol(adapter.context, url);
        }
    }
}
