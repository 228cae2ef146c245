package com.youku.live.dsl.log;

import android.util.Log;

/**
 * Logs the steps of opening a room, for timing.
 */
public class PerfLogUtils {
    private static final String TAG = "LivePerf";

    public static void log(String msg) {
        Log.d(TAG, System.currentTimeMillis() + " " + msg);
    }
}
