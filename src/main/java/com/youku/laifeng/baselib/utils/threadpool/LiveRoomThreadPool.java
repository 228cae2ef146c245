/*
 * Lazily created, process-wide executor for PriorityRunnable tasks, backed by one priority-ordered
 * queue that clear empties. After releaseAndShutdown, the next getInstance call builds a fresh
 * pool. Before that, execute and submit on the old instance do nothing or return null.
 */
package com.youku.laifeng.baselib.utils.threadpool;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 建议使用 {@link #execute(PriorityRunnable)} 方法，多数任务只是简单执行，
 * 当无线程空闲时，新任务进入按优先级排序的阻塞队列排队。
 *
 * @see ThreadPoolExecutor
 */
public class LiveRoomThreadPool {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built pool to other
     * threads.
     */
    private volatile static LiveRoomThreadPool instance;

    private ThreadPoolExecutor threadPoolExecutor;
    private PriorityBlockingQueue queue;

    private LiveRoomThreadPool() {
        init();
    }

    public static LiveRoomThreadPool getInstance() {
        if (instance == null) {
            synchronized (LiveRoomThreadPool.class) {
                if (instance == null) {
                    instance = new LiveRoomThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized with getInstance, so it should not race with callers creating the pool.
     */
    public static void releaseAndShutdown() {
        if(instance != null) {
            instance.shutdown();
            instance = null;
        }
    }

    private void init() {
        // PriorityBlockingQueue is unbounded: offers always succeed, so the executor keeps its
        // single core thread and never grows toward three threads, and tasks wait in comparator
        // order; the initial capacity of 10 is only a sizing hint.
        queue = new PriorityBlockingQueue(10, new PriorityCompare());
        threadPoolExecutor = new ThreadPoolExecutor(
                1,  	//当前建立的核心线程数
                3, 		//创建的最大线程数，当阻塞队列已满时才创建此线程数的线程
                120L, 	//超时间时长，非核心线程退出前等待的最长时间
                TimeUnit.SECONDS, 				//超时时间单位
                queue, 							//任务队列，创建的线程数量超过核心线程数时会存入阻塞队列
                new NamedThreadFactory("LiveRoomThreadPool"), 	//自定义线程工厂
                new ThreadPoolExecutor.DiscardOldestPolicy());  	//拒绝策略，当阻塞队列已满并且线程数也满时，需要拒绝行为策略
    }

    public void execute(PriorityRunnable r) {
        if (!threadPoolExecutor.isShutdown()) {
            threadPoolExecutor.execute(r);
        }
    }

    /**
     * Each task checks shutdown separately, so a shutdown midway through the list drops only the
     * remaining tasks.
     */
    public void execute(List<PriorityRunnable> r) {

        for (PriorityRunnable priorityRunnable : r) {
            if (!threadPoolExecutor.isShutdown()) {
                threadPoolExecutor.execute(priorityRunnable);
            }
        }
    }

    /**
     * Callers must handle a null return after shutdown; otherwise the Future yields t once r
     * completes.
     */
    public <T> Future<T> submit(PriorityRunnable r, T t) {
        return threadPoolExecutor.isShutdown() ? null : threadPoolExecutor.submit(r, t);
    }

    /**
     * Removes only queued tasks that have not started; running tasks continue.
     */
    public void clear() {
        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * 终止线程池并尝试去停止所有的运行中的线程，不再处理还未处理的 Task ，
     * 也就是停掉所有的核心 / 非核心线程。
     *
     */
    private void shutdown() {
        // Waits up to 200 ms for queued and running work, then interrupts via shutdownNow; an
        // interrupt during the wait also forces shutdownNow.
        try {
            threadPoolExecutor.shutdown();
            if (!threadPoolExecutor.awaitTermination(200, TimeUnit.MILLISECONDS)) {
                threadPoolExecutor.shutdownNow();
            }
        } catch (InterruptedException ie) {
            threadPoolExecutor.shutdownNow();
        }
    }
}
