package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.RecommendRoomsView_v2;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;

/**
 * A recommended room's tap (in no file; written from LiveRoomActivity's recommend view, as the older room's
 * multimedia part answers it): the tapped room opens by its link.
 */
class RecommendRoomClickListener implements RecommendRoomsView_v2.OnRecommendRoomClickListener {

    private final LiveRoomActivity activity;

    RecommendRoomClickListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnRoomClick(String link) {
        AppProtocolManager.jumpActivityByProtocol(activity, link);
    }
}
