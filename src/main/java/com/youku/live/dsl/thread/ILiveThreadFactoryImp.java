package com.youku.live.dsl.thread;

import com.youku.live.widgets.BackgroundTaskHub;

/**
 * Runs the live modules' background work on the widget engine's worker thread.
 */
public class ILiveThreadFactoryImp implements ILiveThreadFactory {
    @Override
    public void excute(Runnable runnable) {
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(runnable);
    }
}
