/*
 * Routes the live player's log output to android.util.Log behind global switches. The public
 * static flags are read on every call: v, d and d_long log only while DEBUG is true, and e logs
 * only while ERROR is true. setDebugMode rewrites all flags together from a single level. Each
 * method first asks AndroidInstantRuntime whether $ipChange handles its key; if it does, the
 * arguments go to ipc$dispatch and the local body is skipped. Null messages are logged as empty
 * strings.
 */
package com.youku.android.liveservice.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 提供统一控制的Log功能。
 *
 */
public class Logger {
    /**
     * Shared redirect target that every method checks, using its own key, before running its local
     * body.
     */
    private static transient IpChange $ipChange;
    public static boolean DEBUG = true;
    /**
     * Flags are derived from this threshold: a flag is on when LOGLEVEL exceeds its rank (VERBOSE
     * 4, DEBUG 3, INFO 2, WARN 1, ERROR 0). INFO and WARN are computed once at class load from the
     * starting value 5, so both start true, and assigning LOGLEVEL alone later does not update
     * them.
     */
    public static int LOGLEVEL = 5;
    /**
     * Default tag for the overloads that take no tag argument.
     */
    public static String TAG = "LivePlayer";
    public static boolean VERBOSE = true;
    public static boolean INFO = LOGLEVEL > 2;
    public static boolean WARN = LOGLEVEL > 1;
    public static boolean ERROR = true;

    public static void setDebugMode(boolean debug) {
        if (AndroidInstantRuntime.support($ipChange, "2642")) {
            $ipChange.ipc$dispatch("2642", new Object[]{Boolean.valueOf(debug)});
            return;
        }
        // Only two levels are reachable here. True gives 5 and turns on every flag below. False
        // gives 0 and turns every one off, including ERROR, which silences e as well.
        LOGLEVEL = debug ? 5 : 0;
        VERBOSE = LOGLEVEL > 4;
        DEBUG = LOGLEVEL > 3;
        INFO = LOGLEVEL > 2;
        WARN = LOGLEVEL > 1;
        ERROR = LOGLEVEL > 0;
    }

    /**
     * The v overloads check DEBUG, so they log exactly when the d overloads do; no method here
     * reads VERBOSE, INFO or WARN.
     */
    public static void v(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "2643")) {
            $ipChange.ipc$dispatch("2643", new Object[]{tag, message});
        } else if (DEBUG) {
            // The empty-string substitution keeps a null message from reaching Log.
            Log.v(tag, message == null ? "" : message);
        }
    }

    public static void v(String tag, String message, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "2644")) {
            $ipChange.ipc$dispatch("2644", new Object[]{tag, message, throwable});
        } else if (DEBUG) {
            Log.v(tag, message == null ? "" : message, throwable);
        }
    }

    public static void v(String message) {
        if (AndroidInstantRuntime.support($ipChange, "2645")) {
            $ipChange.ipc$dispatch("2645", new Object[]{message});
        } else if (DEBUG) {
            Log.v(TAG, message == null ? "" : message);
        }
    }

    public static void v(String message, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "2646")) {
            $ipChange.ipc$dispatch("2646", new Object[]{message, throwable});
        } else if (DEBUG) {
            Log.v(TAG, message == null ? "" : message, throwable);
        }
    }

    public static void d(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "2647")) {
            $ipChange.ipc$dispatch("2647", new Object[]{tag, message});
        } else if (DEBUG) {
            Log.d(tag, message == null ? "" : message);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "2648")) {
            $ipChange.ipc$dispatch("2648", new Object[]{tag, message, throwable});
        } else if (DEBUG) {
            Log.d(tag, message == null ? "" : message, throwable);
        }
    }

    public static void d(String message) {
        if (AndroidInstantRuntime.support($ipChange, "2719")) {
            $ipChange.ipc$dispatch("2719", new Object[]{message});
        } else if (DEBUG) {
            Log.d(TAG, message == null ? "" : message);
        }
    }

    public static void d(String message, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "2720")) {
            $ipChange.ipc$dispatch("2720", new Object[]{message, throwable});
        } else if (DEBUG) {
            Log.d(TAG, message == null ? "" : message, throwable);
        }
    }

    /**
     * Gated by ERROR rather than DEBUG. setDebugMode switches both together, so they differ only
     * if the public fields are assigned directly.
     */
    public static void e(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "2723")) {
            $ipChange.ipc$dispatch("2723", new Object[]{tag, message});
        } else if (ERROR) {
            Log.e(tag, message == null ? "" : message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "2726")) {
            $ipChange.ipc$dispatch("2726", new Object[]{tag, message, throwable});
        } else if (ERROR) {
            Log.e(tag, message == null ? "" : message, throwable);
        }
    }

    public static void e(String message) {
        if (AndroidInstantRuntime.support($ipChange, "2729")) {
            $ipChange.ipc$dispatch("2729", new Object[]{message});
        } else if (ERROR) {
            Log.e(TAG, message == null ? "" : message);
        }
    }

    public static void e(String message, Throwable throwable) {
        if (AndroidInstantRuntime.support($ipChange, "2731")) {
            $ipChange.ipc$dispatch("2731", new Object[]{message, throwable});
        } else if (ERROR) {
            Log.e(TAG, message == null ? "" : message, throwable);
        }
    }

    /**
     * Logs a long debug message in pieces so that each Log.d call carries at most 4000 characters.
     * msg must be non-null because it is trimmed before any check. A message that is empty after
     * trimming logs nothing.
     */
    public static void d_long(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "2733")) {
            $ipChange.ipc$dispatch("2733", new Object[]{tag, msg});
        } else if (DEBUG) {
            msg = msg.trim();
            int start = 0;
            // Split long messages into chunks of at most 4000 characters
            while (start < msg.length()) {
                int end;
                // Example: a 9000-character message yields the ranges 0–4000, 4000–8000 and
                // 8000–9000, and the last piece takes whatever remains.
                if (msg.length() <= start + 4000) {
                    end = msg.length();
                } else {
                    end = start + 4000;
                }
                // Each piece is trimmed again, so whitespace at a cut point is dropped. It then
                // goes through d, which repeats the DEBUG check and the redirect check under its
                // own key.
                d(tag, msg.substring(start, end).trim());
                // end is always greater than start, so advancing to it guarantees the loop
                // finishes.
                start = end;
            }
        }
    }
}
