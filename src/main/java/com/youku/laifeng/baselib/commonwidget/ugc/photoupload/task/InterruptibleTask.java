package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.task;

/**
 * A background load that can tell when it was cancelled (its thread interrupted).
 */
public abstract class InterruptibleTask implements Runnable {

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        loadBitmap();
    }

    public abstract void loadBitmap();

    protected boolean isInterrupted() {
        return Thread.currentThread().isInterrupted();
    }
}
