package com.youku.laifeng.lib.gift.panel.widgets.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs countdowns on the main thread, one per listener: a new addNotify for a listener replaces
 * its running countdown.
 */
public class SYTimer {
    private static SYTimer sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<SYTimerListener, SYTimerTask> mTasks = new HashMap<>();

    public static synchronized SYTimer getInstance() {
        if (sInstance == null) {
            sInstance = new SYTimer();
        }
        return sInstance;
    }

    /**
     * Notifies listener after duration ms; stepListener is told the elapsed time every
     * stepInterval ms until then.
     */
    public synchronized void addNotify(SYTimerListener listener, long duration, SYTimerTask.SYTimerStepListener stepListener, long stepInterval) {
        cancelNotify(listener);
        SYTimerTask task = new SYTimerTask(mHandler, listener, duration, stepListener, stepInterval);
        mTasks.put(listener, task);
        task.start();
    }

    public synchronized void cancelNotify(SYTimerListener listener) {
        SYTimerTask task = mTasks.remove(listener);
        if (task != null) {
            task.cancel();
        }
    }

    synchronized void finish(SYTimerTask task) {
        if (mTasks.get(task.getListener()) == task) {
            mTasks.remove(task.getListener());
        }
    }
}
