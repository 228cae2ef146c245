// Stand-in for the TLog remote log SDK (com.taobao.tao.log, not served): its start-up; the log files would be pulled by the vendor's server over ACCS, which is not here.
package com.taobao.tao.log;

import android.content.Context;

public class TLogInitializer {
    private static String appKey;
    private static String appVersion;
    private static String utdid;
    private static TLogController controller;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setUtdid(String id) {
        utdid = id;
    }

    public static void setTLogController(TLogController tLogController) {
        controller = tLogController;
    }

    public static void init(Context context, String logDir, String namePrefix, String key) {
    }

    public static void registAccsDataListener() {
    }
}
