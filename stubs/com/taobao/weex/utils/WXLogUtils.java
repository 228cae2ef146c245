// Stand-in for the Weex renderer (com.taobao.weex, not served): its log, written to the Android log.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    private static final String TAG = "weex";

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
