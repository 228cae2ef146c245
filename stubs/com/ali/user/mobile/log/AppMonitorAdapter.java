// Stand-in for the account SDK's monitor adapter (com.ali.user.mobile, not served): success and
// failure counts go to the AppMonitor stand-in.
package com.ali.user.mobile.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class AppMonitorAdapter {
    public static void commitSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }
}
