package com.youku.android.ykgodviewtracker.util;

import android.util.Log;

/**
 * 调试工具
 *
 */
public class TrackerLog {
    public static final String TAG = "YKGodViewTracker";
    /**
     * Off by default: d and e print nothing until setDebug(true) is called.
     */
    private static boolean isDebug = false;

    /**
     * 设置是否调试
     *
     * @param isDebug 是否调试
     */
    public static void setDebug(boolean isDebug) {
        TrackerLog.isDebug = isDebug;
    }

    /**
     * 获取是否调试
     *
     * @return 是否调试
     */
    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * 输出日志
     *
     * @param tag    标识
     * @param content 内容
     */
    public static void d(String tag, String content) {
        if (isDebug) {
            // All output goes under TAG with the caller's tag as a prefix, e.g. tag "X" and
            // content "y" print "X->y".
            Log.d(TAG, tag + "->" + content);
        }
    }

    /**
     * 输出错误日志
     *
     * @param tag    标识
     * @param content 内容
     */
    public static void e(String tag, String content) {
        if (isDebug) {
            Log.e(TAG, tag + "->" + content);
        }
    }
}
