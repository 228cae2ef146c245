/*
 * Runs PriorityRunnable tasks on one shared executor whose waiting tasks sit in a
 * PriorityBlockingQueue ordered by PriorityCompare, so queued work with a higher priority value
 * starts first. getInstance lazily builds the single pool, execute and submit hand tasks to it
 * while it is not shut down, clear drops tasks still waiting, and releaseAndShutdown stops the
 * pool and forgets the instance so the next getInstance builds a new one. Every method first
 * checks $ipChange: when AndroidInstantRuntime.support accepts the method's key, the call is
 * forwarded there and the body below is skipped.
 */
package com.youku.pushflow.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按优先级调度任务的线程池
 */
public class LiveControllThreadPool {

    private static transient IpChange $ipChange;

    private ThreadPoolExecutor threadPoolExecutor;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a pool
     * whose constructor has not finished.
     */
    private static volatile LiveControllThreadPool instance;

    /**
     * The same object the executor uses as its work queue, kept so clear can empty it directly.
     */
    private PriorityBlockingQueue queue;

    private LiveControllThreadPool() {
        init();
    }

    public static LiveControllThreadPool getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65833")) {
            return (LiveControllThreadPool) change.ipc$dispatch("65833", new Object[0]);
        }
        if (instance == null) {
            synchronized (LiveControllThreadPool.class) {
                // Second check under the class lock: two threads may both pass the first check,
                // and only the first to take the lock creates the pool.
                if (instance == null) {
                    instance = new LiveControllThreadPool();
                }
            }

        }
        return instance;
    }

    public static void releaseAndShutdown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65849")) {
            change.ipc$dispatch("65849", new Object[0]);
            return;
        }
        if (instance != null) {
            instance.shutdown();
            // After this the next getInstance builds a fresh pool; callers still holding the old
            // instance get a shut-down pool that ignores execute and returns null from submit.
            instance = null;
        }
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65854")) {
            change.ipc$dispatch("65854", new Object[]{this});
            return;
        }
        int maxThreadNum = 3;
        queue = new PriorityBlockingQueue(10, new PriorityCompare());
        // One core thread, up to maxThreadNum threads, extra idle threads end after 120 seconds,
        // and threads are named by NamedThreadFactory.
        threadPoolExecutor = new ThreadPoolExecutor(1, maxThreadNum, 120, TimeUnit.SECONDS, queue,new NamedThreadFactory("LiveRoomThreadPool"), new java.util.concurrent.ThreadPoolExecutor.DiscardOldestPolicy());
    }


    public void execute(PriorityRunnable command) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65873")) {
            change.ipc$dispatch("65873", new Object[]{this, command});
            return;
        }
        // Once the pool is shut down the task is dropped without any error.
        if (!threadPoolExecutor.isShutdown()) {
            threadPoolExecutor.execute(command);
        }
    }


    public void execute(List<PriorityRunnable> commands) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65884")) {
            change.ipc$dispatch("65884", new Object[]{this, commands});
            return;
        }
        for (PriorityRunnable command : commands) {
            // Checked per task, so if the pool shuts down partway through, the rest of the list is
            // dropped.
            if (!threadPoolExecutor.isShutdown()) {
                threadPoolExecutor.execute(command);
            }
        }
    }

    public <T> Future<T> submit(PriorityRunnable command, T task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65892")) {
            return (Future) change.ipc$dispatch("65892", new Object[]{this, command, task});
        }
        if (!threadPoolExecutor.isShutdown()) {
            return threadPoolExecutor.submit(command, task);
        }
        // Callers must expect null once the pool is shut down.
        return null;
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65909")) {
            change.ipc$dispatch("65909", new Object[]{this});
            return;
        }
        if (queue != null) {
            // Removes only tasks still waiting in the queue; tasks already running keep going.
            queue.clear();
        }
    }

    private void shutdown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65916")) {
            change.ipc$dispatch("65916", new Object[]{this});
            return;
        }
        try {
            threadPoolExecutor.shutdown();
            // Running tasks get up to 200 ms to finish before shutdownNow interrupts them.
            if (!threadPoolExecutor.awaitTermination(200, TimeUnit.MILLISECONDS)) {
                threadPoolExecutor.shutdownNow();
            }
        } catch (InterruptedException e) {
            threadPoolExecutor.shutdownNow();
        }
    }
}
