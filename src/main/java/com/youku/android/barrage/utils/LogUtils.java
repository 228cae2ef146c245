/*
 * Writes a non-empty message under an "opr_2.0_"-prefixed tag to both TLog, at info level, and
 * Android's debug log, unless an instant-runtime patch takes over the call.
 */
package com.youku.android.barrage.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;

public class LogUtils {
    private static transient IpChange $ipChange;
    public final static String LOG_PREFIX = "opr_2.0_";

    public static void TLogPrint(String tag, String msg) {
        IpChange ipChange = $ipChange;
        // When a patch is installed for this method, the arguments go to it and nothing is logged
        // here.
        if (AndroidInstantRuntime.support(ipChange, "8917")) {
            ipChange.ipc$dispatch("8917", new Object[]{tag, msg});
        } else if (!TextUtils.isEmpty(msg)) {
            // Only the TLog copy gets the "TLogPrint: " marker; logcat receives the raw message.
            AdapterForTLog.logi(LOG_PREFIX + tag, "TLogPrint: " + msg);
            Log.d(LOG_PREFIX + tag, msg);
        }
    }
}
