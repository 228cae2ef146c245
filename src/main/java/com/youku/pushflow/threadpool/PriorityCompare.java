/*
 * Orders PriorityRunnable tasks by their priority value, largest first, for the pool's priority
 * queue.
 */
package com.youku.pushflow.threadpool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Comparator;

/**
 * 线程池优先级
 */
public class PriorityCompare<T extends PriorityRunnable> implements Comparator<T> {

    private static transient IpChange $ipChange;

    @Override
    public int compare(T lhs, T rhs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65834")) {
            return ((Integer) change.ipc$dispatch("65834", new Object[]{this, lhs, rhs})).intValue();
        }
        // Reversed subtraction sorts in descending order: for priorities 5 and 2 it returns 2 - 5
        // = -3, so the priority-5 task leaves the queue first.
        return rhs.getPriority() - lhs.getPriority();
    }
}
