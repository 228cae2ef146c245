/*
 * A ThreadPoolExecutor with the usual pool settings. Its threads are named from the given name
 * plus a running count, so a pool named "worker" makes threads "worker-1", "worker-2" and so on.
 */
package com.youku.middlewareservice.provider.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool of a module of the app; its threads carry the module's name.
 */
public class YKExecutorService extends ThreadPoolExecutor {

    public YKExecutorService(final String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                             TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new ThreadFactory() {
            // Each executor has its own counter, so numbering starts at 1 per pool, and the atomic
            // increment keeps names unique when threads are created at the same time.
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + mCount.incrementAndGet());
            }
        });
    }
}
