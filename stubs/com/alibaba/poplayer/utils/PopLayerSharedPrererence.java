// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): how many times each layer config (by uuid) was popped, kept for the process.
package com.alibaba.poplayer.utils;

import java.util.HashMap;
import java.util.Map;

public class PopLayerSharedPrererence {
    private static final Map<String, Integer> popCounts = new HashMap<>();

    public static synchronized int getPopCountsFor(String uuid, int defaultValue) {
        Integer count = popCounts.get(uuid);
        return count == null ? defaultValue : count;
    }

    public static synchronized void increasePopCountsFor(String uuid) {
        Integer count = popCounts.get(uuid);
        popCounts.put(uuid, count == null ? 1 : count + 1);
    }

    public static synchronized void clearPopCounts() {
        popCounts.clear();
    }
}
