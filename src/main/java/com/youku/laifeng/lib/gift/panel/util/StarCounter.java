package com.youku.laifeng.lib.gift.panel.util;

import android.app.Activity;

import com.youku.crazytogether.app.modules.livehouse_new.model.StarModelNew;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimer;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimerListener;
import com.youku.laifeng.lib.gift.panel.widgets.timer.SYTimerTask;

import de.greenrobot.event.EventBus;

/**
 * Counts the free stars a viewer collects: one star every starGap seconds, while today's gain is
 * below starTodayMax and the stars at hand are below starTotalMax. Each second is posted as a
 * TimerStepForStarEvent, each collected star as an ActorStarCountAquiredEvent, and FullStarEvent
 * once no more stars can be collected.
 */
public class StarCounter implements SYTimerListener {
    private StarModelNew mStarModel;

    public StarCounter(Activity activity) {
    }

    /**
     * Starts counting from the server's state; a star begun earlier goes on for its leftSeconds.
     */
    public void setStarModel(StarModelNew starModel) {
        stopCounter();
        mStarModel = starModel;
        if (mStarModel == null) {
            return;
        }
        if (mStarModel.leftSeconds > 0) {
            start(mStarModel.leftSeconds * 1000L, (mStarModel.starGap - mStarModel.leftSeconds) * 1000L);
        } else {
            nextCycle();
        }
    }

    public void stopCounter() {
        SYTimer.getInstance().cancelNotify(this);
    }

    public void destroy() {
        stopCounter();
        mStarModel = null;
    }

    @Override
    public void onNotify() {
        if (mStarModel == null) {
            return;
        }
        mStarModel.starTodayGain += 1;
        mStarModel.starAvail += 1;
        EventBus.getDefault().post(new ViewerLiveEvents.ActorStarCountAquiredEvent(mStarModel.starAvail));
        nextCycle();
    }

    private void nextCycle() {
        if (mStarModel.starTodayGain < mStarModel.starTodayMax && mStarModel.starAvail < mStarModel.starTotalMax) {
            start(mStarModel.starGap * 1000L, 0);
        } else {
            EventBus.getDefault().post(new ViewerLiveEvents.FullStarEvent());
        }
    }

    private void start(long duration, final long elapsedBefore) {
        final long cycle = mStarModel.starGap * 1000L;
        SYTimer.getInstance().addNotify(this, duration, new SYTimerTask.SYTimerStepListener() {
            @Override
            public void onStepNotify(long step, long total) {
                EventBus.getDefault().post(new ViewerLiveEvents.TimerStepForStarEvent(cycle, elapsedBefore + step));
            }

            @Override
            public void onStepError(long step, long total) {
            }
        }, 1000);
    }
}
