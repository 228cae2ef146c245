// Stand-in for the TLog remote log SDK (com.taobao.tao.log, not served): lines go to the Android log,
// tagged by module and tag; there is no server to pull them.
package com.taobao.tao.log;

import android.util.Log;

public class TLog {
    // The Android log is always there to write to.
    public static boolean isValid() {
        return true;
    }

    public static void logd(String module, String tag, String msg) {
        Log.d(module + "." + tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logi(String module, String tag, String msg) {
        Log.i(module + "." + tag, String.valueOf(msg));
    }

    public static void logw(String module, String tag, String msg) {
        Log.w(module + "." + tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String module, String tag, String msg) {
        Log.e(module + "." + tag, String.valueOf(msg));
    }
}
