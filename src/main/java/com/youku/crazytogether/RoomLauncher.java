package com.youku.crazytogether;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.catogory.model.CatogoryInfo;

import java.util.List;

/**
 * The older screens' way into a room. In no file of the tree; written from its callers: a room opens by its id
 * (or by its link, which some callers hand) through the app's room link, as the built screens open a room.
 */
public class RoomLauncher {

    public static void launch(Context context, String roomId, int from) {
        // some callers hand the room's link itself (a recommended room, a user card's room)
        AppProtocolManager.jumpActivityByProtocol(context, roomId.contains("://") ? roomId : LinkConstants.ROOM_PROTOCOL + roomId);
    }

    public static void enterRoom(Context context, String link) {
        launch(context, link, 0);
    }

    public static void enterRoomFrom(Context context, String link, int from) {
        launch(context, link, from);
    }

    public static void launchRoom(Context context, String link, int from) {
        launch(context, link, from);
    }

    /** A category's link, with all the categories for the category screen's tabs. */
    public static void launchRoomWithLabels(Context context, String link, int from, List<CatogoryInfo.CatogoryItem> categories) {
        AppProtocolManager.jumpActivityByProtocol(context, link, from, categories, link);
    }
}
