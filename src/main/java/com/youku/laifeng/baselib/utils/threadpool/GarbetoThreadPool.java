/*
 * Runs background tasks on one shared ThreadPoolExecutor whose waiting tasks sit in a priority
 * queue ordered by PriorityCompare, so the highest-priority waiting task starts next. getInstance
 * builds the pool lazily, once; execute hands tasks to it and drops them after shutdown.
 */
package com.youku.laifeng.baselib.utils.threadpool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app-wide background pool: tasks run in priority order (see {@link PriorityCompare}).
 */
public class GarbetoThreadPool {

    /**
     * Volatile so that getInstance's unlocked first check only ever sees a fully built pool.
     */
    private static volatile GarbetoThreadPool instance;

    private final ThreadPoolExecutor threadPoolExecutor;

    private GarbetoThreadPool() {
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue(10, new PriorityCompare());
        threadPoolExecutor = new ThreadPoolExecutor(2, 4, 60L, TimeUnit.SECONDS, queue,
                new NamedThreadFactory("GarbetoThreadPool"), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static GarbetoThreadPool getInstance() {
        if (instance == null) {
            synchronized (GarbetoThreadPool.class) {
                if (instance == null) {
                    instance = new GarbetoThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * Only PriorityRunnable is accepted, which is the type PriorityCompare needs to compare queued
     * tasks.
     */
    public void execute(PriorityRunnable r) {
        if (!threadPoolExecutor.isShutdown()) {
            threadPoolExecutor.execute(r);
        }
    }
}
