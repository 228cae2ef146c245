/*
 * Process-wide singleton that runs Ant background work on one lazily created thread. executeDelay
 * builds the executor on first use and then schedules the task with a delay in milliseconds.
 * execute is the zero-delay case.
 */
package com.tmall.wireless.ant.internal.scheduler;

import android.support.annotation.NonNull;

import com.tmall.wireless.ant.utils.AntLogUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class Scheduler {

    /**
     * Flips to true only once, so the executor is built at most one time, even when building it
     * throws.
     */
    private final AtomicBoolean mIsStarted = new AtomicBoolean(false);

    private ScheduledThreadPoolExecutor mExecutor;

    private Scheduler() {
    }

    public static Scheduler instance() {
        return Holder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        this.executeDelay(runnable, 0);
    }

    public void executeDelay(Runnable runnable, long delay) {
        checkAndCreateExecutor();
        // mExecutor stays null if building it threw; the task is then not run.
        if (mExecutor != null) {
            mExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }


    private synchronized void checkAndCreateExecutor() {
        if (mIsStarted.compareAndSet(false, true)) {
            try {
                mExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                    @Override public Thread newThread(@NonNull Runnable r) {
                        Thread t = new Thread(r, "Ant-thread-1");
                        t.setPriority(Thread.NORM_PRIORITY);
                        return t;
                    }
                });
                // The single core thread may exit after 30 idle seconds and is started again by
                // the next task.
                mExecutor.setKeepAliveTime(30, TimeUnit.SECONDS);
                mExecutor.allowCoreThreadTimeOut(true);
            } catch (Exception e) {
                AntLogUtils.exception(e);
            }
        }
    }
    /**
     * Holder idiom: INSTANCE is created when instance() first touches Holder, and the JVM's class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final Scheduler INSTANCE = new Scheduler();
    }
}
