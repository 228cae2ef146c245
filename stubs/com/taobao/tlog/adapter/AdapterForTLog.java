// Stand-in for the TLog adapter (com.taobao.tlog.adapter, not served): log lines to the TLog stand-in.
package com.taobao.tlog.adapter;

import com.taobao.tao.log.TLog;

public class AdapterForTLog {
    public static void logi(String tag, String msg) {
        TLog.logi(tag, msg);
    }
}
