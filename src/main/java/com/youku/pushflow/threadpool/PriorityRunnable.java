/*
 * Base type for tasks in the priority pool: subclasses supply run, and priority decides queue
 * order, with larger values taken first.
 */
package com.youku.pushflow.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 优先级抽象Runnale
 */
public abstract class PriorityRunnable implements Runnable {

    private static transient IpChange $ipChange;

    /**
     * Public and mutable, but changing it while the task already waits in a PriorityBlockingQueue
     * does not reorder that queue.
     */
    public int priority;

    public PriorityRunnable() {
        // Tasks built without a priority get 2, so tasks given more than 2 are taken before them.
        priority = 2;
    }

    public PriorityRunnable(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65801")) {
            return ((Integer) change.ipc$dispatch("65801", new Object[]{this})).intValue();
        }
        return priority;
    }
}
