package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * The recommended rooms request (in no file; written from LiveRoomActivity, which runs it on a thread of its
 * own when the anchor is not live and shows the answer as message 52, as the older room's recommend helper
 * asks them): the rooms recommended beside the anchor's.
 */
class RecommendRoomsRequestRunnable implements Runnable {

    private final LiveRoomActivity activity;
    private final String anchorId;

    RecommendRoomsRequestRunnable(LiveRoomActivity activity, String anchorId) {
        this.activity = activity;
        this.anchorId = anchorId;
    }

    @Override
    public void run() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("aid", anchorId);
        LFHttpClient.getInstance().getAsync(activity, RestAPI.getInstance().LIVE_RECOMMEND_ROOMS, params.build(),
                activity.httpCallback);
    }
}
