package com.youku.laifeng.baselib.utils.executor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A small pool for loading images in the background. Submitting a new task for a view cancels
 * that view's previous one.
 */
public class BackgroundExecutor {

    private static volatile BackgroundExecutor sInstance;
    private static final List<Future<?>> sTasks = new CopyOnWriteArrayList<>();

    private final ExecutorService executor;

    private BackgroundExecutor() {
        executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    public static BackgroundExecutor getInstance() {
        if (sInstance == null) {
            synchronized (BackgroundExecutor.class) {
                if (sInstance == null) {
                    sInstance = new BackgroundExecutor();
                }
            }
        }
        return sInstance;
    }

    /** Cancels previous (if any) and runs task; the returned future cancels it in turn. */
    public Future<?> submit(Runnable task, Future<?> previous) {
        if (previous != null) {
            previous.cancel(true);
            sTasks.remove(previous);
        }
        Future<?> future = executor.submit(task);
        sTasks.add(future);
        return future;
    }

    /** The tasks submitted and not yet released. */
    public static List<Future<?>> getTasks() {
        return sTasks;
    }

    /** Cancels every task and stops the pool; the next getInstance makes a new one. */
    public static synchronized void release() {
        for (Future<?> f : sTasks) {
            f.cancel(true);
        }
        sTasks.clear();
        if (sInstance != null) {
            sInstance.executor.shutdownNow();
            sInstance = null;
        }
    }
}
