/*
 * Writes the IM SDK's debug lines and exceptions to the Android log.
 */
package com.youku.yktalk.sdk.base.util;

import android.util.Log;

/**
 * The IM SDK's log.
 */
public class LogUtil {
    private static final String TAG = "YKTalk";

    public static void d(String tag, Object msg) {
        // String.valueOf turns a null msg into the text null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, "exception", e);
    }
}
