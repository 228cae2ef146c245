package com.youku.crazytogether;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.baselib.constant.LinkConstants;

/**
 * The older screens' way into a room. In no file of the tree; written from its callers: a room opens by its id
 * through the app's room link, as the built screens open a room.
 */
public class RoomLauncher {

    public static void launch(Context context, String roomId, int from) {
        AppProtocolManager.jumpActivityByProtocol(context, LinkConstants.ROOM_PROTOCOL + roomId);
    }
}
