package com.youku.laifeng.livestudio.api;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;

/**
 * Tells the server that the room's show has ended (the actor room's stop).
 */
public class LiveRoomUtil {

    public static void requestStopLive(String roomId) {
        LFHttpClient.getInstance().postAsync(null, String.format(RestAPI.getInstance().LF_SOPCAST_ACTOR_STOP_LIVE, roomId), null, null);
    }
}
