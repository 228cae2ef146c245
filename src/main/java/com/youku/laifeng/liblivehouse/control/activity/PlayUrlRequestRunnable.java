package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * The room's streams request (in no file; written from LiveRoomActivity, which runs it on a thread of its own
 * and reads the answer as message 19, as the older room's multimedia part asks them): the room's streams at
 * the stream address, the time of the request kept for the play report.
 */
class PlayUrlRequestRunnable implements Runnable {

    private final LiveRoomActivity activity;

    PlayUrlRequestRunnable(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("roomId", activity.roomInfo.getRoomInfoByKey("id"));
        activity.playRequestTime = System.currentTimeMillis();
        LFHttpClient.getInstance().getAsync(activity, RestAPI.getInstance().ROOM_STREAM_V2_GET, params.build(),
                activity.httpCallback);
    }
}
