package com.youku.laifeng.sword.log;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.sword.log.task.LogTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older log front: each entry becomes a LogTask run on one background thread, in the order
 * given, written to logcat.
 */
public class LogManager {

    public enum LEVEL {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    /** LogTask's bit mask: 1 logcat, 2 file, 4 network. */
    private static final int LOG_TYPE = 1;

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void d(String tag, String msg) {
        log(tag, msg, LEVEL.DEBUG, null);
    }

    public static void i(String tag, String msg) {
        log(tag, msg, LEVEL.INFO, null);
    }

    public static void warn(String tag, String msg) {
        log(tag, msg, LEVEL.WARN, null);
    }

    public static void e(String tag, String msg) {
        log(tag, msg, LEVEL.ERROR, null);
    }

    private static void log(String tag, String msg, LEVEL level, Throwable thr) {
        sExecutor.execute(new LogTask(LibAppApplication.getAppContext(), tag, msg, LOG_TYPE, level, thr));
    }
}
