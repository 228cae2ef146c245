// Stand-in for the analytics SDK's log (com.alibaba.analytics.utils, not served), written to the Android log.
package com.alibaba.analytics.utils;

import android.util.Log;

import java.util.Arrays;

public class Logger {
    public static void d(String tag, Object... args) {
        Log.d(tag, args == null ? "null" : Arrays.toString(args));
    }
}
