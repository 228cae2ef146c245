/*
 * Writes formatted debug messages to the Android log; logAndNotify also passes the raw tag, format
 * and arguments to a static listener when one is set.
 */
package com.youku.media.arch.instruments.utils;

import android.util.Log;

import java.util.Formatter;

public class Logger {
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        FATAL;
        private LogLevel() {
        }
    }
    public interface LogListener {

        void onLog(String tag, String format, Object... args);
    }
    private static LogListener listener;
    private static boolean isEnabled(LogLevel level) {
        // Every level counts as enabled, so debug always writes.
        return true;
    }

    public static void logAndNotify(String tag, String format, Object... args) {
        debug(tag, format, args);
        // Read once so the check and the call use one reference.
        LogListener listener = Logger.listener;
        if (listener != null) {
            listener.onLog(tag, format, args);
        }
    }


    public static void debug(String tag, String format, Object... args) {
        if (isEnabled(LogLevel.DEBUG)) {
            Log.d(tag, new Formatter().format(format, args).toString());
        }
    }
}
