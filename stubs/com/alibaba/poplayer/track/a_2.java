// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): its performance track; each record goes to the PopLayer log.
package com.alibaba.poplayer.track;

import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.Map;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 GK() {
        return instance;
    }

    public void b(String name, Map<String, String> tags, Map<String, Double> fields) {
        PopLayerLog.Logi("track.%s tags=%s fields=%s", name, tags, fields);
    }
}
