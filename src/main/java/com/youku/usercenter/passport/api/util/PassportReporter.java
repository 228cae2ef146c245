/*
 * Sends passport alarms to the app monitor under one module name, with the process name as the
 * argument that tells which process raised them. Failures carry an error code and message, and the
 * init cost is folded into a success argument.
 */
package com.youku.usercenter.passport.api.util;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports how the app side of the passport reached its service, through the app monitor.
 */
public class PassportReporter {
    private static final String MODULE = "passport_sdk";

    public static void reportNotReady(String processName) {
        AppMonitor.Alarm.commitFail(MODULE, "init", processName, "not_ready", "passport not ready");
    }

    public static void reportInitCost(String processName, long cost) {
        // The cost is joined to the process name: process "app" with cost 120 gives "app:120".
        AppMonitor.Alarm.commitSuccess(MODULE, "init", processName + ":" + cost);
    }

    public static void reportException(String processName, String methodName, String message) {
        AppMonitor.Alarm.commitFail(MODULE, methodName, processName, "exception", message);
    }

    public static void reportConnectFailed(String processName) {
        AppMonitor.Alarm.commitFail(MODULE, "connect", processName, "connect_failed", "cannot bind passport service");
    }
}
