package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimerListener;

/**
 * The free star's count-down end (in no file; written from LiveRoomActivity, whose count-downs run until the
 * next star is due): the count-down stops and the user's stars are asked again (message 32 starts the next).
 */
class StarTimerTask implements SYTimerListener {

    private final LiveRoomActivity activity;

    StarTimerTask(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotify() {
        activity.isStarCounting = false;
        if (activity.getHandler() != null) {
            activity.getHandler().post(new StarLevelRetryRunnable(activity));
        }
    }
}
