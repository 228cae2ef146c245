/*
 * Singleton that passes each runnable to the shared task executor's worker thread and returns
 * without waiting for it.
 */
package com.youku.live.livesdk.widgets.container;

import com.youku.live.widgets.BackgroundTaskHub;

/**
 * Runs room work off the main thread.
 */
public class AsyncTasker {
    private static final AsyncTasker INSTANCE = new AsyncTasker();

    public static AsyncTasker getInstance() {
        return INSTANCE;
    }

    public void asyncCall(Runnable runnable) {
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(runnable);
    }
}
