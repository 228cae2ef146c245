package com.youku.laifeng.baselib.biz.broadcast;

import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

/**
 * Hands a message that came by another way (e.g. the answer of a request) to the room's IM message
 * handling, as if it had arrived on the IM channel named by the last part of the path
 * ("battle_broadcast/battle_one" goes to "battle_one"), so the same events are posted.
 */
public class BroadcastCenter {

    public static void post(String path, String message) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        SocketIOClient.getInstance().postEvent2Bussiness(name, message);
    }
}
