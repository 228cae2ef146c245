// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): its log, written to the Android log.
package com.alibaba.poplayer.utils;

import android.util.Log;

public class PopLayerLog {
    private static final String TAG = "PopLayer";

    public static void Logi(String format, Object... args) {
        Log.i(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void dealException(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
