/*
 * Reads APAS config straight from OrangeConfig on every call, with no caching. It also keeps two
 * process-wide maps: extra request values, and a listener list per group. The single instance is
 * created when the class loads. Both maps are ConcurrentHashMaps and each listener list is a
 * CopyOnWriteArrayList, so calls may come from several threads.
 */
package com.youku.arch.beast.apas.remote;

import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The APAS config of this process: values read from the app's remote config (Orange) by namespace
 * and group, the extra values sent with its requests, and the listeners of each group.
 */
public class ApasConfigCenter {

    private static final ApasConfigCenter sInstance = new ApasConfigCenter();

    private final Map<String, String> mRequestExtraInfo = new ConcurrentHashMap<>();
    private final Map<String, List<IApasUpdateListenerInterface>> mListeners = new ConcurrentHashMap<>();

    public static ApasConfigCenter getInstance() {
        return sInstance;
    }

    public String getConfig(String apasNs, String groupName, String defaultVal) {
        return OrangeConfig.getInstance().getConfig(apasNs, groupName, defaultVal);
    }

    /**
     * Gives true only when Orange returns a non-empty map; a null map and an empty map both give
     * false.
     */
    public boolean containsNamespace(String apasNs) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(apasNs);
        return configs != null && !configs.isEmpty();
    }

    public Map getConfigs(String apasNs) {
        return OrangeConfig.getInstance().getConfigs(apasNs);
    }

    /**
     * A ConcurrentHashMap takes no null key or value, so a pair with either null is dropped
     * silently; a repeated key overwrites the earlier value.
     */
    public void setRequestExtraInfo(String key, String value) {
        if (key != null && value != null) {
            mRequestExtraInfo.put(key, value);
        }
    }

    public void registerListener(String group, IApasUpdateListenerInterface listener) {
        List<IApasUpdateListenerInterface> listeners = mListeners.get(group);
        if (listeners == null) {
            // The list is looked up again under the lock, so two threads registering the first
            // listener of a group end up sharing one list rather than one list replacing the
            // other.
            synchronized (mListeners) {
                listeners = mListeners.get(group);
                if (listeners == null) {
                    listeners = new CopyOnWriteArrayList<>();
                    mListeners.put(group, listeners);
                }
            }
        }
        // Registering a listener that is already there, by equals, does not add it twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A group that was never registered is ignored, and an emptied list stays in the map.
     */
    public void unregisterListener(String group, IApasUpdateListenerInterface listener) {
        List<IApasUpdateListenerInterface> listeners = mListeners.get(group);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
