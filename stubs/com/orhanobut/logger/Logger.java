// Stand-in for Logger (com.orhanobut.logger, not served): writes formatted lines to the Android log under
// a one-off tag.
package com.orhanobut.logger;

import android.util.Log;

public class Logger {
    public static Printer t(final String tag) {
        return new Printer() {
            @Override
            public void d(String message, Object... args) {
                Log.d(tag, args == null || args.length == 0 ? message : String.format(message, args));
            }
        };
    }
}
