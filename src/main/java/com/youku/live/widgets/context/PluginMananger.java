/*
 * Pools plugin instances by type name so they can be reused. releaseInstance puts a BasePlugin
 * into the queue keyed by its name, and createPlugin with that same type takes one back out, or
 * returns null when that queue is empty. Queues live in a lazily built concurrent map. After
 * destroy, a volatile flag makes both calls return early, and every pooled BasePlugin has
 * destroyImp called before all queues and the map are emptied.
 */
package com.youku.live.widgets.context;

import android.text.TextUtils;

import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.IDestroyable;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IPluginMananger;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PluginMananger implements IDestroyable, IPluginMananger {

    /**
     * 缓存
     */
    private Map<String, Queue<IPlugin>> cache;

    /**
     * 获取缓存对象
     */
    private Map<String, Queue<IPlugin>> getCache() {
        // Lazy creation with a double check under the instance lock, so concurrent first calls end
        // up sharing one map.
        if (cache == null) {
            synchronized (this) {
                if (cache == null) {
                    cache = new ConcurrentHashMap<>();
                }
            }
        }
        return cache;
    }


    /**
     * 获取指定类型的元素队列
     */
    private Queue<IPlugin> getElements(String type) {

        Map<String, Queue<IPlugin>> cache = getCache();

        // Fast path without the lock. On a miss, the lock and a second get stop two threads from
        // installing different queues for one type, and the queue is read again afterwards so both
        // threads use the same one.
        Queue<IPlugin> talentList = cache.get(type);

        if (talentList == null) {
            synchronized (this) {
                if (cache.get(type) == null) {
                    cache.put(type, new ConcurrentLinkedQueue<IPlugin>());
                }
            }
            talentList = cache.get(type);
        }

        return talentList;
    }

    @Override
    public IPlugin createPlugin(String type) {

        if (destroyed) {
            // 已经销毁
            return null;
        }

        IPlugin instance = null;

        // A null or empty type never touches the pool. Together with the destroyed check above,
        // null here means destroyed, an empty type, or nothing pooled under that type.
        if (TextUtils.isEmpty(type)) {
            // 非法类型名字
        } else {
            // 数据池子
            Queue<IPlugin> dataList = getElements(type);
            // 获取实例对象
            instance = dataList.poll();
        }

        return instance;
    }

    @Override
    public boolean releaseInstance(IPlugin instance) {

        if (destroyed) {
            // 已经销毁
            return false;
        }


        // Only a BasePlugin carries the name used as the pool key; any other IPlugin gets false
        // and is left alone. A BasePlugin whose name is null is destroyed instead of pooled, and
        // true is still returned.
        if (instance instanceof BasePlugin) {
            String name = ((BasePlugin) instance).name;

            if (name != null) {
                getElements(name).add(instance);
            } else {
                instance.destroy();
            }
            return true;
        } else {
            return false;
        }

    }

    private volatile boolean destroyed = false;

    @Override
    public void destroy(){
        // The flag is set before teardown starts, so createPlugin and releaseInstance calls that
        // arrive during it return early instead of touching queues that are being cleared.
        destroyed = true;

        Map<String, Queue<IPlugin>> cacheMap = getCache();

        if (cacheMap != null) {
            Iterator<Map.Entry<String, Queue<IPlugin>>> iterator =
                    cacheMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Queue<IPlugin>> next = iterator.next();
                Queue<IPlugin> value = next.getValue();
                if (value != null) {
                    IPlugin poll;
                    Iterator<IPlugin> iterator1 = value.iterator();
                    while (iterator1.hasNext()) {
                        poll = iterator1.next();
                        // mRecycled is set to false before destroyImp runs on each pooled
                        // BasePlugin. Entries of any other type are only dropped by the clear
                        // below.
                        if (poll instanceof BasePlugin) {
                            ((BasePlugin) poll).mRecycled = false;
                            ((BasePlugin) poll).destroyImp();
                        }
                    }
                    value.clear();
                }
            }
            cacheMap.clear();
        }


    }


}
