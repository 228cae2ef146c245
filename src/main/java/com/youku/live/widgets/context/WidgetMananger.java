/*
 * Pools released widgets by name so they can be reused. releaseInstance queues a named BaseWidget
 * under its name, and createWidget takes the oldest queued widget for a key. The name-to-queue map
 * and each queue are created on first use, with a check under a lock on this. Once destroy sets
 * the flag, both calls stop working, every pooled widget is torn down, and the map is emptied.
 */
package com.youku.live.widgets.context;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IDestroyable;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetMananger;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WidgetMananger implements IDestroyable, IWidgetMananger {

    private static transient IpChange $ipChange;

    /**
     * Volatile so a destroy on one thread is seen by createWidget and releaseInstance on other
     * threads.
     */
    private volatile boolean destroyed            = false;

    private Map<String, Queue<IWidget>> cache;

    private Map<String, Queue<IWidget>> getCache() {

        if (AndroidInstantRuntime.support($ipChange, "46266")) {
            return (Map<String, Queue<IWidget>>) $ipChange.ipc$dispatch("46266", new Object[]{this});
        }

        if (null == cache) {
            synchronized (this) {
                // The second null check runs under the lock, so two threads arriving together
                // build only one map.
                if (null == cache) {
                    cache = new ConcurrentHashMap<String, Queue<IWidget>>();
                }
            }
        }

        return cache;
    }

    private Queue<IWidget> getElements(String key) {
        if (AndroidInstantRuntime.support($ipChange, "46268")) {
            return (Queue<IWidget>) $ipChange.ipc$dispatch("46268", new Object[]{this, key});
        }

        Map<String, Queue<IWidget>> cache = getCache();
        Queue<IWidget> widgets = cache.get(key);
        if (null == widgets) {
            synchronized (this) {
                // The check is repeated under the lock so concurrent first calls for one key share
                // a single queue and no widget is lost to an overwritten queue.
                if (null == cache.get(key)) {
                    cache.put(key, new ConcurrentLinkedQueue<IWidget>());
                }
            }
            // The queue is read again after the lock because another thread may have installed it.
            widgets = cache.get(key);
        }

        return widgets;
    }

    @Override
    public IWidget createWidget(String key){

        if (AndroidInstantRuntime.support($ipChange, "46270")) {
            return (IWidget) $ipChange.ipc$dispatch("46270", new Object[]{this, key});
        }

        if (destroyed) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // poll returns null when nothing is pooled, so a released widget named "a" is returned by
        // the first createWidget("a"), and the second call returns null.
        return getElements(key).poll();

    }

    @Override
    public boolean releaseInstance(IWidget widget){

        if (AndroidInstantRuntime.support($ipChange, "46287")) {
            return (boolean) $ipChange.ipc$dispatch("46287", new Object[]{this, widget});
        }

        if (destroyed) {
            return false;
        }

        // Only a BaseWidget carries a name to pool under. Other types are left untouched and give
        // false, while a nameless BaseWidget is destroyed but still gives true.
        if (widget instanceof BaseWidget) {
            String key = ((BaseWidget) widget).name;
            if (null != key) {
                getElements(key).add(widget);
            } else {
                widget.destroy();
            }
            return true;
        }

        return false;

    }

    @Override
    public void destroy(){

        if (AndroidInstantRuntime.support($ipChange, "46289")) {
            $ipChange.ipc$dispatch("46289", new Object[]{this});
            return;
        }

        destroyed = true;

        Map<String, Queue<IWidget>> cache = getCache();
        if (null != cache) {
            Iterator<Map.Entry<String, Queue<IWidget>>> iterator = cache.entrySet().iterator();
            while (iterator.hasNext()) {
                Queue<IWidget> queue = iterator.next().getValue();
                if (null != queue) {
                    for (IWidget widget : queue) {
                        if (widget instanceof BaseWidget) {
                            ((BaseWidget) widget).mRecycled = false;
                            ((BaseWidget) widget).destroyImp();
                        } else if (null != widget) {
                            widget.destroy();
                        }
                    }
                    // Each queue is cleared after its widgets are torn down, and then the map is
                    // cleared, so later lookups find nothing pooled.
                    queue.clear();
                }
            }
            cache.clear();
        }
    }

}
