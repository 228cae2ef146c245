/*
 * Thin wrappers over android.util.Log at the info, debug and warn levels.
 */
package com.youku.laifeng.nodekits.util;

import android.util.Log;

/**
 * Log lines of the node kits.
 */
public class LogUtil {

    public static void logi(String tag, String msg) {
        // String.valueOf turns a null message into "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
