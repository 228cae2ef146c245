// Stand-in for the analytics SDK's log helper (com.alibaba.analytics, not served; called under this
// name): error lines go to the Android log.
package com.alibaba.analytics.a;

import android.util.Log;

public class l {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
