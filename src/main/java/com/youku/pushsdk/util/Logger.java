package com.youku.pushsdk.util;

import android.util.Log;

import com.youku.pushsdk.config.PushGlobalConfig;

/**
 * The push SDK's log, written while PushGlobalConfig.logEnabled is on; errors are always written.
 */
public class Logger {
    public static void d(String tag, String msg) {
        if (PushGlobalConfig.logEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
