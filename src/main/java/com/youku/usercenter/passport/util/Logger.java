/*
 * Routes passport log messages to TLog when AdapterForTLog reports itself valid, and to
 * android.util.Log through the private log method. The static sDebug flag gates debug, warning and
 * stack-trace output, while error output always reaches Log. Each method begins by asking
 * AndroidInstantRuntime whether $ipChange handles its key; if so, the call goes to ipc$dispatch
 * and the method's own body is skipped. A separate cache, filled by et and emptied once by
 * flushCache, gathers timestamped lines up to about 2048 characters and writes them as errors
 * twice, the second time ten seconds later.
 */
package com.youku.usercenter.passport.util;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Date;

/**
 * 日志工具类
 */
public final class Logger {
    /**
     * Not assigned anywhere in this class; each method's support check passes it to
     * AndroidInstantRuntime before doing its own work.
     */
    private static transient IpChange $ipChange;

    /** level */
    private enum LogLevel {
        /**
         * This class passes only DEBUG, ERROR and WARN into log; INFO and VERBOSE have branches in
         * log's switch, but no caller here uses them.
         */
        DEBUG, ERROR, INFO, VERBOSE, WARN
    }

    /**
     * Starts true, so debug, warning and x output reach Log until setDebug(false) is called.
     */
    private static boolean sDebug = true;
    private static boolean debugEnabled;

    /**
     * Shared by et and flushCache; the first non-empty flush sets it to null, after which both
     * methods skip it.
     */
    private static StringBuilder cacheBuffer = new StringBuilder();

    public static void setDebug(boolean debug) {
        if (AndroidInstantRuntime.support($ipChange, "68368")) {
            $ipChange.ipc$dispatch("68368", new Object[]{debug});
            return;
        }
        sDebug = debug;
    }

    public static boolean isDebug() {
        if (AndroidInstantRuntime.support($ipChange, "68387")) {
            return (Boolean) $ipChange.ipc$dispatch("68387", new Object[0]);
        }
        return sDebug;
    }

    /**
     * DEBUG日志
     */
    public static void d(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "68424")) {
            $ipChange.ipc$dispatch("68424", new Object[]{tag, msg});
            return;
        }

        // When TLog is valid the message goes only to TLog and the method returns, so Log.d is
        // skipped even with sDebug set.
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.logd(tag, msg);
            return;
        }
        if (sDebug) {
            log(LogLevel.DEBUG, tag, msg, null);
        }
    }

    public static void d(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "68430")) {
            $ipChange.ipc$dispatch("68430", new Object[]{msg});
            return;
        }
        // Unlike the two-argument form, this branch does not return: with TLog valid and sDebug
        // true, the message is written to both TLog and Log.
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.logd("YKLogin.PassportSDK", msg);
        }

        if (sDebug) {
            log(LogLevel.DEBUG, "YKLogin.PassportSDK", msg, null);
        }
    }

    /**
     * ERROR日志
     */
    public static void e(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "68489")) {
            $ipChange.ipc$dispatch("68489", new Object[]{tag, msg});
            return;
        }

        // Errors reach Log whatever sDebug is, and also reach TLog when it is valid.
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.loge(tag, msg);
        }
        log(LogLevel.ERROR, tag, msg, null);
    }

    public static void e(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "68497")) {
            $ipChange.ipc$dispatch("68497", new Object[]{msg});
            return;
        }
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.loge("YKLogin.PassportSDK", msg);
        }

        log(LogLevel.ERROR, "YKLogin.PassportSDK", msg, null);
    }

    /**
     * WARN日志
     */
    public static void w(String tag, String msg, Throwable t) {
        if (AndroidInstantRuntime.support($ipChange, "68630")) {
            $ipChange.ipc$dispatch("68630", new Object[]{tag, msg, t});
            return;
        }

        // Warnings never go to TLog; they reach Log only while sDebug is true, with the stack
        // trace when t is non-null.
        if (sDebug) {
            log(LogLevel.WARN, tag, msg, t);
        }
    }

    public static void w(String msg, Throwable t) {
        if (AndroidInstantRuntime.support($ipChange, "68639")) {
            $ipChange.ipc$dispatch("68639", new Object[]{msg, t});
            return;
        }

        if (sDebug) {
            log(LogLevel.WARN, "YKLogin.PassportSDK", msg, t);
        }
    }

    public static void x(Throwable e) {
        if (AndroidInstantRuntime.support($ipChange, "68645")) {
            $ipChange.ipc$dispatch("68645", new Object[]{e});
            return;
        }

        // Prints to standard error only in debug mode.
        if (sDebug) {
            e.printStackTrace();
        }
    }

    /**
     * 打印日志
     */
    private static void log(LogLevel level, String tag, String msg, Throwable t) {
        if (AndroidInstantRuntime.support($ipChange, "68653")) {
            $ipChange.ipc$dispatch("68653", new Object[]{level, tag, msg, t});
            return;
        }

        // A null message becomes empty, so each Log call below gets a non-null message.
        if (msg == null) {
            msg = "";
        }
        // Each level picks the matching Log method, and the three-argument overload is used only
        // when a throwable is attached.
        switch (level) {
        case DEBUG:
            if (t == null) {
                Log.d(tag, msg);
            } else {
                Log.d(tag, msg, t);
            }
            break;
        case ERROR:
            if (t == null) {
                Log.e(tag, msg);
            } else {
                Log.e(tag, msg, t);
            }
            break;
        case INFO:
            if (t == null) {
                Log.i(tag, msg);
            } else {
                Log.i(tag, msg, t);
            }
            break;
        case VERBOSE:
            if (t == null) {
                Log.v(tag, msg);
            } else {
                Log.v(tag, msg, t);
            }
            break;
        case WARN:
            if (t == null) {
                Log.w(tag, msg);
            } else {
                Log.w(tag, msg, t);
            }
            break;
        }
    }

    public static void et(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "68664")) {
            $ipChange.ipc$dispatch("68664", new Object[]{tag, msg});
            return;
        }

        try {
            // Empty or null messages are ignored, and nothing is cached once flushCache has set
            // the buffer to null.
            if (!TextUtils.isEmpty(msg) && cacheBuffer != null) {
                // The check counts only msg, not the date prefix, colon and newline added below,
                // so the buffer can pass 2048: with 2000 chars cached and a 48-char msg, 2048
                // passes and the stored line is longer still.
                if (cacheBuffer.length() + msg.length() <= 2048) {
                    Date date = new Date();
                    cacheBuffer.append(date.toString()+":"+msg).append("\n");
                } else {
                    // A message that would overflow goes straight to TLog instead, tagged with tag
                    // plus cacheLog, or with the default tag when tag is empty.
                    AdapterForTLog.loge(TextUtils.isEmpty(tag)?"YKLogin.PassportSDK":(tag+"cacheLog"), msg);
                }
            }
        } catch (Throwable e) {
            // Any failure here is printed and not passed to the caller.
            e.printStackTrace();
        }
    }

    public static void flushCache() {
        if (AndroidInstantRuntime.support($ipChange, "68715")) {
            $ipChange.ipc$dispatch("68715", new Object[0]);
            return;
        }

        try {
            // Only a non-empty buffer is flushed; it is copied to a string, cleared and dropped,
            // so later et calls stop caching.
            if (cacheBuffer != null && cacheBuffer.length() > 0) {
                final String cachedLog = cacheBuffer.toString();
                cacheBuffer.delete(0, cacheBuffer.length());
                cacheBuffer = null;

                // The cached text is logged as an error at once and again ten seconds later,
                // through a Handler bound to the calling thread's Looper, under a second tag.
                e("YKLogin.flushCache1", cachedLog);
                new Handler().postDelayed(new Runnable() {
                    private transient IpChange $ipChange;
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "68958")) {
                            $ipChange.ipc$dispatch("68958", new Object[]{this});
                            return;
                        }

                        Logger.e("YKLogin.flushCache2", cachedLog);
                    }
                }, 10000);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
