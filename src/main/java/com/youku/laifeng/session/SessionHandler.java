package com.youku.laifeng.session;

import android.content.Context;

import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;

/**
 * What the older http clients do when the server answers that the app must be upgraded or that
 * the session's token is no longer valid: the same broadcasts as the current client sends.
 */
public class SessionHandler {

    public static void handleVersionUpgrade(Context context) {
        BroadCastConst.sendVersionUpgradeBroadCast(context);
    }

    public static void handleInvalidToken(Context context) {
        BroadCastConst.sendTokenValidBroadCast(context);
    }
}
