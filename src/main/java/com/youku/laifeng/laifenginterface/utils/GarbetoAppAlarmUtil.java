/*
 * Reports success and failure results for named modules to whatever alarm instance GarbetoInvoker
 * returns, fetching it again on every call. Success and failure each have two overloads. The forms
 * with args also forward a map of extra values.
 */
package com.youku.laifeng.laifenginterface.utils;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.alarm.IGarbetoAppAlarm;

import java.util.Map;

/**
 * Static facade over GarbetoInvoker.alarm(). Every commit is dropped silently when no alarm
 * instance is registered.
 */
public class GarbetoAppAlarmUtil {

    // hot patch hook, set at runtime
    private static transient IpChange $ipChange;

    public static void commitSuccess(@NonNull String module) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17565")){
            ipChange.ipc$dispatch("17565",new Object[]{module});
            return;
        }

        // Looked up only after the hook check, so a patched method never reaches GarbetoInvoker
        // here.
        IGarbetoAppAlarm instance = GarbetoInvoker.alarm();
        if (instance == null) {
            return;
        }
        instance.commitSuccess(module);
    }

    public static void commitSuccess(@NonNull String module, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17573")){
            ipChange.ipc$dispatch("17573",new Object[]{module,args});
            return;
        }

        IGarbetoAppAlarm instance = GarbetoInvoker.alarm();
        if (instance == null) {
            return;
        }
        instance.commitSuccess(module, args);
    }

    /**
     * name and errorCode join module as the failure fields, forwarded in this order.
     */
    public static void commitFail(@NonNull String module, @NonNull String name, @NonNull String errorCode) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17578")){
            ipChange.ipc$dispatch("17578",new Object[]{module,name,errorCode});
            return;
        }

        IGarbetoAppAlarm instance = GarbetoInvoker.alarm();
        if (instance == null) {
            return;
        }
        instance.commitFail(module, name, errorCode);
    }

    /**
     * Same as the three-field failure, plus the args map, which goes last.
     */
    public static void commitFail(@NonNull String module, @NonNull String name, @NonNull String errorCode, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17585")){
            ipChange.ipc$dispatch("17585",new Object[]{module,name,errorCode,args});
            return;
        }

        IGarbetoAppAlarm instance = GarbetoInvoker.alarm();
        if (instance == null) {
            return;
        }
        instance.commitFail(module, name, errorCode, args);
    }
}
