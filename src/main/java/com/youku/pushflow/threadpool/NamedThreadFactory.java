/*
 * Creates threads named with a fixed prefix plus a running count, as used by the pool in
 * LiveControllThreadPool.
 */
package com.youku.pushflow.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private static transient IpChange $ipChange;

    private String threadName;

    private AtomicInteger count = new AtomicInteger(0);

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable r) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65972")) {
            return (Thread) change.ipc$dispatch("65972", new Object[]{this, r});
        }
        Thread thread = new Thread(r);
        // addAndGet returns the count after incrementing, so with the prefix "LiveRoomThreadPool"
        // the threads are named LiveRoomThreadPool1, LiveRoomThreadPool2 and so on.
        thread.setName(threadName + count.addAndGet(1));
        return thread;
    }
}
