package com.youku.laifeng.baseutil.utils;

/**
 * LogUtil under the name some callers use; the older files call its levels by their long names.
 */
public class Logger extends LogUtil {

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
