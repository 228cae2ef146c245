// Stand-in for the message kit of the PowerMsg SDK (com.taobao.tao.messagekit, not served): its log, written to the
// Android log.
package com.taobao.tao.messagekit.core.utils;

import android.util.Log;

public class MsgLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, Throwable tr, String msg) {
        Log.e(tag, msg, tr);
    }
}
