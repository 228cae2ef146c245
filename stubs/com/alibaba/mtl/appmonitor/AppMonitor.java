// Stand-in for the AppMonitor performance/alarm SDK (com.alibaba.mtl.appmonitor, not served): alarms are
// written to the Android log; there is no server to send them to.
package com.alibaba.mtl.appmonitor;

import android.util.Log;

public class AppMonitor {
    private static final String TAG = "AppMonitor";

    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            Log.d(TAG, module + "." + monitorPoint + " success");
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            Log.d(TAG, module + "." + monitorPoint + " success " + arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            Log.d(TAG, module + "." + monitorPoint + " fail " + errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
            Log.d(TAG, module + "." + monitorPoint + " fail " + arg + " " + errorCode + " " + errorMsg);
        }
    }
}
