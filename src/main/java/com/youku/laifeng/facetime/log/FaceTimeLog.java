/*
 * Wraps MyLog at debug, warning and error levels, with two forms of each method.
 */
package com.youku.laifeng.facetime.log;

import com.youku.laifeng.baseutil.utils.MyLog;

public class FaceTimeLog {

    public static final String TAG = "FaceTime";

    /**
     * The two-argument forms pass the caller's tag through unchanged.
     */
    public static void d(String tag, String msg) {
        MyLog.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        MyLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        MyLog.e(tag, msg);
    }

    /**
     * The one-argument forms tag every message with TAG, so all such output can be filtered under
     * one tag.
     */
    public static void d(String msg) {
        MyLog.d(TAG, msg);
    }

    public static void w(String msg) {
        MyLog.w(TAG, msg);
    }

    public static void e(String msg) {
        MyLog.e(TAG, msg);
    }

}
