// Stand-in for the TLog adapter (com.taobao.tlog.adapter, not served): log lines to the TLog stand-in.
package com.taobao.tlog.adapter;

import com.taobao.tao.log.TLog;

public class AdapterForTLog {
    public static boolean isValid() {
        return TLog.isValid();
    }

    public static void logd(String tag, String msg) {
        TLog.logd("tlog", tag, msg);
    }

    public static void logi(String tag, String msg) {
        TLog.logi(tag, msg);
    }

    public static void loge(String tag, String msg) {
        TLog.loge(tag, msg);
    }
}
