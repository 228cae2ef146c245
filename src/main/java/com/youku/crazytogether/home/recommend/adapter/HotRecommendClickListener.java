package com.youku.crazytogether.home.recommend.adapter;

import android.text.TextUtils;
import android.view.View;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.catogory.model.CatogoryInfo;

/**
 * A tap on a category of the hot list opens the category by its link. In no file of the tree; written from its caller
 * (HotRecommendAdapter), as the channel list's categories open.
 */
class HotRecommendClickListener implements View.OnClickListener {

    private final HotRecommendAdapter adapter;
    private final CatogoryInfo.CatogoryItem item;

    HotRecommendClickListener(HotRecommendAdapter adapter, CatogoryInfo.CatogoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item != null && !TextUtils.isEmpty(item.getLink())) {
            AppProtocolManager.jumpActivityByProtocol(adapter.context, item.getLink());
        }
    }
}
