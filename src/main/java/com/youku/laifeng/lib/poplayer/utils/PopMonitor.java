/*
 * Keeps two maps from uuid to count in one shared instance; popped and displayed each bump their
 * own map under the instance lock and log the new count through PopLayerLog.
 */
package com.youku.laifeng.lib.poplayer.utils;

import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts, per layer config, how often a layer popped and how often it was shown.
 */
public class PopMonitor {

    private static final PopMonitor INSTANCE = new PopMonitor();

    private final Map<String, Integer> mPopped = new HashMap<>();
    private final Map<String, Integer> mDisplayed = new HashMap<>();

    public static PopMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void popped(String uuid) {
        PopLayerLog.Logi("PopMonitor.popped.uuid=%s.times=%s", uuid, increase(mPopped, uuid));
    }

    public synchronized void displayed(String uuid) {
        PopLayerLog.Logi("PopMonitor.displayed.uuid=%s.times=%s", uuid, increase(mDisplayed, uuid));
    }

    private static int increase(Map<String, Integer> counts, String uuid) {
        Integer count = counts.get(uuid);
        // A uuid not yet seen starts at 1, so the second call for it logs times=2.
        int next = count == null ? 1 : count + 1;
        counts.put(uuid, next);
        return next;
    }
}
