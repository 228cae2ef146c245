/*
 * Serves the host's user-card dialog. report grabs the current video frame when a player exists,
 * then opens the report flow with the frame size and the outcome of the screenshot. goPage opens a
 * user's page through the protocol router.
 */
package com.youku.crazytogether.app.diff.service.impl.usercard;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.lib.diff.service.usercard.IOwnerUserCardDialog;
import com.youku.laifeng.module.room.multibroadcast.activity.MultiBroadcastActivity;
import com.youku.laifeng.module.roomwidgets.report.util.ReportUtil;
import com.youku.laifeng.playerwidget.controller.MultiPlayerController;

public class IOwnerUserCardDialogImpl implements IOwnerUserCardDialog {
    @Override
    public void report(Context context, long masterId, String nickName, long roomId) {
        // These defaults of -1 and false stay in place when there is no player controller, so the
        // report still opens, just without a screenshot.
        int width = -1;
        int height = -1;
        boolean IsScreenShot = false;

        String pngPath = ReportUtil.getScreenShotFile().getAbsolutePath();
        // The cast requires the context to be a MultiBroadcastActivity; any other context throws
        // ClassCastException here.
        MultiPlayerController playerController = ((MultiBroadcastActivity) context).getPlayerController();
        if (playerController != null) {
            width = playerController.getVideoWidth();
            height = playerController.getVideoHeight();
            IsScreenShot = playerController.screenShotPng(pngPath);
        }
        new ReportUtil(context, width, height, IsScreenShot, pngPath, masterId, nickName, roomId).enter();
    }

    @Override
    public void goPage(Context context, String targetUserId) {
        AppProtocolManager.jumpActivityByProtocol(context,
                LFProtocolUtil.getEnterUserPageProtocol(targetUserId));
    }
}
