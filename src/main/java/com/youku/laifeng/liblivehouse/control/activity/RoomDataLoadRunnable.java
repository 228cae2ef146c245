package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * The room's data (in no file; written from LiveRoomActivity, which runs it on a thread of its own at its
 * start and again after a failed gift list, and takes the gift list as message 57384): asks the room's gift
 * list.
 */
class RoomDataLoadRunnable implements Runnable {

    private final LiveRoomActivity activity;

    RoomDataLoadRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("roomId", activity.roomInfo.getRoomInfoByKey("id"));
        LFHttpClient.getInstance().getAsync(activity, UrlConfig.getInstance().giftCatalogUrl, params.build(),
                activity.httpCallback);
    }
}
