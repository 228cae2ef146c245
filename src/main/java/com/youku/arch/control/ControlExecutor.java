/*
 * Runs a Control either on the caller's thread or on AsyncTask's shared thread pool; a null
 * control is ignored.
 */
package com.youku.arch.control;

import android.os.AsyncTask;

/**
 * Runs a control on its target, at once or in the background.
 */
public class ControlExecutor {

    private static final ControlExecutor sInstance = new ControlExecutor();

    public static ControlExecutor getInstance() {
        return sInstance;
    }

    public void execute(final Control control, final Object target, final Object extra, boolean sync) {
        if (control == null) {
            return;
        }
        // When sync is false the call returns at once and the control runs later on a pool thread,
        // so target and extra must be usable from that thread.
        if (sync) {
            control.execute(target, extra);
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    control.execute(target, extra);
                }
            });
        }
    }
}
