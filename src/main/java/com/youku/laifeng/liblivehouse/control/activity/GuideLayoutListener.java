package com.youku.laifeng.liblivehouse.control.activity;

import android.view.ViewTreeObserver;

import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;

/**
 * The portrait guide's wait for the player (in no file; written from LiveRoomActivity, which adds it while the
 * guide was not shown): once the player is laid out the guide opens with its size, and is marked shown in the app's
 * settings, so that it opens once.
 */
class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final LiveRoomActivity activity;

    GuideLayoutListener(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.player == null) {
            return;
        }
        activity.player.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.launchGuidePortrait();
        SharedPreferencesUtil.getInstance().setLiveRoomGuide_F_P();
    }
}
