// Stand-in for Logger (com.orhanobut.logger, not served): writes formatted lines to the Android log under
// a one-off tag, or under the tag that init sets.
package com.orhanobut.logger;

import android.util.Log;

public class Logger {
    private static String tag = "Logger";

    public static void init(String defaultTag) {
        tag = defaultTag;
    }

    public static void d(String message, Object... args) {
        t(tag).d(message, args);
    }

    public static void i(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static Printer t(final String tag) {
        return new Printer() {
            @Override
            public void d(String message, Object... args) {
                Log.d(tag, format(message, args));
            }

            @Override
            public void json(String json) {
                Log.d(tag, json);
            }
        };
    }
}
