package com.youku.laifeng.baselib.utils.threadpool;

import java.util.Comparator;

/**
 * Orders queued tasks so that the higher priority leaves the queue first.
 */
public class PriorityCompare<T extends PriorityRunnable> implements Comparator<T> {

    @Override
    public int compare(T lhs, T rhs) {
        return rhs.getPriority() - lhs.getPriority();
    }
}
