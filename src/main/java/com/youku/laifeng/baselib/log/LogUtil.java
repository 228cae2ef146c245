package com.youku.laifeng.baselib.log;

import android.util.Log;

/**
 * The IM screens' short log calls: a line under a tag, at info, warning or error level.
 */
public class LogUtil {

    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, "exception", e);
    }
}
