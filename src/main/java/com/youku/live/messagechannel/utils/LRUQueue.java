/*
 * Keeps a bounded blocking queue in recency order: adding an element equal to a queued one removes
 * the old copy and appends the new one at the tail, and a full queue first evicts its head, the
 * least recently added.
 */
package com.youku.live.messagechannel.utils;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Description:
 * 线程安全的LRUQueue类
 */

public class LRUQueue<T extends Comparable<T>> extends LinkedBlockingQueue<T> {


    /**
     * 构造一个容量为 capacity 的超级队列
     *
     * @param capacity 队列容量
     */
    public LRUQueue(int capacity) {
        super(capacity);
    }


    /**
     * 加入元素，如果存在，先将已经存在的元素删除
     *
     * @param o 要加入的元素
     * @return 队列中是否有这个元素
     */
    @Override
    public synchronized boolean add(T o) {
        // Null is rejected with false instead of being queued.
        if (o == null) {
            return false;
        }
        boolean existsObj = false;
        Iterator<T> iterator = iterator();
        while (iterator.hasNext()) {
            T temp = iterator.next();
            // Equality here means compareTo returns zero, not equals.
            int result = temp.compareTo(o);
            if (result == 0) {
                super.remove(temp);
                existsObj = true;
                break;
            }
        }

        // Evicting the head first keeps super.add from failing on a full queue: capacity 2 holding
        // [a, b] plus c gives [b, c]; adding b then gives [c, b] and returns true.
        if (this.remainingCapacity() <= 0) {
            this.remove();
        }
        super.add(o);
        return existsObj;
    }

}
