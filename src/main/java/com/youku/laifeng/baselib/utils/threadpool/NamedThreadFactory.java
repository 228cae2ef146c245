/*
 * Names every thread it creates with the pool name plus a count that one atomic counter shares
 * across calls.
 */
package com.youku.laifeng.baselib.utils.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread after its pool, numbered from 1.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String threadName;
    private final AtomicInteger count = new AtomicInteger(0);

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        // addAndGet returns the new count, so the first thread is threadName + 1, e.g.
        // "GarbetoThreadPool1".
        thread.setName(threadName + count.addAndGet(1));
        return thread;
    }
}
