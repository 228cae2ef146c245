package com.common.util.timer;

import android.os.Handler;

/**
 * The lock screen's clock ticker (in no file; written from its call {@code schedule(task, period)}):
 * runs the task every period on the thread that made the scheduler.
 */
public class CountdownScheduler {

    private final Handler handler = new Handler();

    public void schedule(final Runnable task, final long period) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, period);
            }
        }, period);
    }
}
