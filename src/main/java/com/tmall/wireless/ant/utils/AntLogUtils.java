/*
 * Writes debug output to the Android log under one tag, only while LOG_OPEN is true, and offers a
 * switch that passes "sw_plugin" as "true".
 */
package com.tmall.wireless.ant.utils;

import android.util.Log;

import com.alibaba.analytics.core.config.DebugPluginSwitch;

public class AntLogUtils {

    public static boolean LOG_OPEN = false;

    private static final String TAG = "AntSDK";

    /**
     * Appends a space after each argument, so info("a", "b") logs "a b ".
     */
    public static final void info(String... args) {
        if (LOG_OPEN) {
            StringBuilder sb = new StringBuilder();
            for (String s : args) {
                sb.append(s).append(" ");
            }
            Log.i(TAG, sb.toString());
        }
    }

    public static final void exception(Throwable throwable) {
        if (LOG_OPEN) {
            if (null == throwable) {
                Log.i(TAG, "log exception, Throwable null");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(throwable.toString()).append("\n");
                // Only this throwable's own frames are written; causes are not followed.
                StackTraceElement[] ste = throwable.getStackTrace();
                for (int i = 0; i < ste.length; i++) {
                    sb.append(ste[i].toString()).append("\n");
                }

                Log.i(TAG, sb.toString());
            }
        }
    }

    public static void openUtPluginOnDebug() {
        // Hands "sw_plugin" with "true" to DebugPluginSwitch; ExtParamsManager reads a value under
        // the same key.
        new DebugPluginSwitch().onChange("sw_plugin", "true");
    }
}
