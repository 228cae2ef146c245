package com.youku.laifeng.session;

import android.content.Context;

import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;

import de.greenrobot.event.EventBus;

/**
 * What the older http clients do when the server answers that the app must be upgraded or that
 * the session's token is no longer valid: the same broadcasts as the current client sends. And the
 * user's following of an anchor that a screen changed (the anchor's room, on the follow answer):
 * kept, then told to the rooms as the current program tells it.
 */
public class SessionHandler {

    /** The broadcast on which the user's follow tab asks its list again: the refresh of the followed anchors' list. */
    public static final String REFRESH_ACTION = BroadCastConst.BROADCAST_ATTATIONPAGE;

    public static void handleVersionUpgrade(Context context) {
        BroadCastConst.sendVersionUpgradeBroadCast(context);
    }

    public static void handleInvalidToken(Context context) {
        BroadCastConst.sendTokenValidBroadCast(context);
    }

    private static boolean anchorFollowed;

    public static void updateAnchorState(Context context, int anchorId, boolean followed) {
        anchorFollowed = followed;
    }

    public static void notifyStateChanged(Context context) {
        EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(anchorFollowed));
    }
}
