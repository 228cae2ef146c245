package com.youku.laifeng.liblivehouse.control.activity;

import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimerTask;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanStarInfo;

/**
 * The free star's count-down steps (in no file; written from LiveRoomActivity's three count-downs, after a
 * sent star, a star level and a refresh): each second the star mask shows the time gone (message 51).
 */
class StarCountdownCallback implements SYTimerTask.SYTimerStepListener {

    private final LiveRoomActivity activity;

    StarCountdownCallback(LiveRoomActivity activity) {
        this.activity = activity;
    }

    /** The mask spans the star interval; a count-down of what was left of it starts part way. */
    @Override
    public void onStepNotify(long step, long duration) {
        int max = Integer.valueOf(BeanStarInfo.getInstance().getStarGap()).intValue() * 1000;
        if (activity.getHandler() != null) {
            activity.getHandler().obtainMessage(51, max, (int) (max - duration + step)).sendToTarget();
        }
    }

    @Override
    public void onStepError(long step, long duration) {
    }
}
