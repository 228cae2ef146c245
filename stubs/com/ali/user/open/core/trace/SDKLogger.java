// Stand-in for the open account SDK's logger (com.ali.user.open, not served): debug lines to the
// Android log.
package com.ali.user.open.core.trace;

import android.util.Log;

public class SDKLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
