package com.util.os.scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * In-house helper in no file, written from the older list fragment: runs posted work on the main
 * thread, and can be emptied when its owner goes. Its callback names what the owner does when a
 * request is given up.
 */
public class DelayedTaskScheduler extends Handler {

    public interface Callback {
        void onTimeout(Object error);
    }

    private final Callback callback;

    public DelayedTaskScheduler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    /** For an owner that gives no request up (the anchor room's camera view). */
    public DelayedTaskScheduler() {
        this(null);
    }

    /** Calls the callback once after the delay (ms), replacing a count-down not yet over (the anchor room's coffers). */
    public void schedule(long delayMillis) {
        removeCallbacksAndMessages(null);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTimeout(null);
            }
        }, delayMillis);
    }
}
