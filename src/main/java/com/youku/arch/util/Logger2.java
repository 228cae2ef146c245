/*
 * Logs under the caller's tag, joining message parts with no separator. Debug and verbose calls
 * are dropped until isOpen(true) is called; errors and warnings always go out. The open flag is
 * one static shared by every caller.
 */
package com.youku.arch.util;

import android.util.Log;

/**
 * Log of the feed framework: debug and verbose lines are written only once the log is opened;
 * errors and warnings always.
 */
public class Logger2 {

    private static boolean sOpen = false;

    public static void isOpen(boolean open) {
        sOpen = open;
    }

    public static void d(String tag, String... msgs) {
        if (sOpen) {
            // Parts are appended one after another, so a null part prints as "null".
            Log.d(tag, join(msgs));
        }
    }

    public static void v(String tag, String... msgs) {
        if (sOpen) {
            Log.v(tag, join(msgs));
        }
    }

    public static void e(String tag, String... msgs) {
        Log.e(tag, join(msgs));
    }

    /**
     * Unlike e, takes any objects and appends each by its text, so {"id=", 5} logs "id=5".
     */
    public static void error(String tag, Object[] msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            sb.append(msg);
        }
        Log.e(tag, sb.toString());
    }

    public static void w(String tag, Throwable e) {
        Log.w(tag, e);
    }

    private static String join(String... msgs) {
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            sb.append(msg);
        }
        return sb.toString();
    }
}
