/*
 * Static wrappers over android.util.Log that write msg under tag at debug, info, warning or error
 * level. log and logInfo both write at info level. The plain message calls pass msg through
 * String.valueOf, so a null message is written as the text "null".
 */
package com.youku.laifeng.baselib.log;

import android.util.Log;

/**
 * The IM screens' log: debug, info, warning and error lines under a tag.
 */
public class BaseCommentModel {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /**
     * Logs the throwable under the fixed message "exception".
     */
    public static void error(String tag, Throwable e) {
        Log.e(tag, "exception", e);
    }
}
