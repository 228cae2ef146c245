package com.youku.live.livesdk.monitor.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.render.WorkerThread;

/**
 * Runs the work a page queues during its start after the start, on the main thread or on the
 * worker thread.
 */
public class LivePageTaskHolder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static class SingletonHolder {
        private static final LivePageTaskHolder INSTANCE = new LivePageTaskHolder();
    }

    public static LivePageTaskHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The task runs after the page's current start work, on the worker thread when async is true,
     * else on the main thread. The name only identifies the task.
     */
    public void addPageNormalTask(Activity activity, boolean async, final Runnable task, String name) {
        if (task == null) {
            return;
        }
        if (async) {
            BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(task);
        } else {
            mHandler.post(WorkerThread.secure(task));
        }
    }
}
