// Stand-in for the account SDK's log adapter (com.ali.user.mobile, not served): lines go to the
// TLog stand-in.
package com.ali.user.mobile.log;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class TLogAdapter {
    public static void d(String tag, String msg) {
        TLog.logd("login", tag, msg);
    }

    public static void w(String tag, String msg) {
        TLog.logw("login", tag, msg);
    }

    public static void e(String tag, String msg) {
        TLog.loge("login", tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        TLog.loge("login", tag, msg + "\n" + Log.getStackTraceString(t));
    }
}
