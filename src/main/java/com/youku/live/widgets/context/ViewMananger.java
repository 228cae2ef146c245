package com.youku.live.widgets.context;

import com.youku.live.widgets.protocol.IDestroyable;
import com.youku.live.widgets.protocol.IViewMananger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Keeps recycled view objects in per-type FIFO queues. recycleView appends an element under its
 * type, and pollRecycleView removes the oldest one or returns null when none is queued. The map
 * and queues are a HashMap and LinkedLists created on first use. destroy empties every queue and
 * the map and sets a flag, which neither recycle method reads, so later calls build fresh queues.
 */
public class ViewMananger implements IDestroyable, IViewMananger {

    /**
     * 缓存
     */
    private Map<String, Queue<Object>> cache;

    private Map<String, Queue<Object>> getCache() {
        if (cache == null) {
            synchronized (this) {
                if (cache == null) {
                    cache = new HashMap<>();
                }
            }
        }
        return cache;
    }

    /**
     * 获取指定类型的元素队列
     */
    private Queue<Object> getElements(String type) {

        Map<String, Queue<Object>> cache = getCache();

        // On a miss the lock is taken, the key is rechecked, and an empty LinkedList is put in.
        // The queue is then read again so that any caller racing on the same type gets the queue
        // that was installed.
        Queue<Object> talentList = cache.get(type);

        if (talentList == null) {
            synchronized (this) {
                if (cache.get(type) == null) {
                    cache.put(type, new LinkedList<Object>());
                }
            }
            talentList = cache.get(type);
        }

        return talentList;
    }


    @Override
    public boolean recycleView(String type, Object element) {
        Queue<Object> data = getElements(type);
        if (data != null) {
            // LinkedList.add appends and returns true. For example, recycling A and then B under
            // "x" means two polls return A and then B. The same element may be queued more than
            // once.
            return data.add(element);
        }
        return false;
    }

    @Override
    public Object pollRecycleView(String type) {
        Queue<Object> data = getElements(type);
        if (data != null) {
            // Returns null when nothing is queued for this type. A queue is still created for that
            // type even if it was never used before.
            return data.poll();
        }
        return null;
    }

    private volatile boolean destroyed = false;

    @Override
    public void destroy(){
        // Set before the queues and the map are cleared.
        destroyed = true;

        Map<String, Queue<Object>> cacheMap = getCache();

        if (cacheMap != null) {
            Iterator<Map.Entry<String, Queue<Object>>> iterator =
                    cacheMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Queue<Object>> next = iterator.next();
                Queue<Object> value = next.getValue();
                if (value != null) {
                    value.clear();
                }
            }
            cacheMap.clear();
        }

    }

}
