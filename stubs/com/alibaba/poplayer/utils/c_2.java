// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): its log, handed on to PopLayerLog.
package com.alibaba.poplayer.utils;

public class c_2 {
    public static void Logi(String format, Object... args) {
        PopLayerLog.Logi(format, args);
    }

    public static void b(String message, Throwable t) {
        PopLayerLog.dealException(message, t);
    }

    // A line of a layer's life cycle: what happened, to which layer, and why.
    public static void r(String category, String uuid, String message) {
        PopLayerLog.Logi("%s.uuid=%s: %s", category, uuid, message);
    }
}
