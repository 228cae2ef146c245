package com.youku.crazytogether.home.recommend.adapter;

import android.text.TextUtils;
import android.view.View;

import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

/**
 * A tap on a room of the hot list enters the room by its link. In no file of the tree; written from its caller
 * (HotWonderfulLiveingAdapter), as the follow list's rooms are entered.
 */
class AnchorClickListener implements View.OnClickListener {

    private final HotWonderfulLiveingAdapter adapter;
    private final int position;

    AnchorClickListener(HotWonderfulLiveingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HomeInfo homeInfo = (HomeInfo) adapter.getItem(position);
        if (!TextUtils.isEmpty(homeInfo.link)) {
            RoomLauncher.launch(adapter.context, homeInfo.link, 0);
        }
    }
}
