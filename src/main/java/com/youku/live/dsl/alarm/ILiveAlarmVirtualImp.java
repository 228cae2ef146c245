/*
 * Provides an ILiveAlarm whose two alarm overloads report nothing. Each only hands its arguments
 * to ipc$dispatch when AndroidInstantRuntime.support accepts the static $ipChange, and otherwise
 * returns without effect.
 */
package com.youku.live.dsl.alarm;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ILiveAlarmVirtualImp implements ILiveAlarm {
    private static transient IpChange $ipChange;

    @Override
    public void alarm(String errorType, String errorCodee, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37523")) {
            ipChange.ipc$dispatch("37523", new Object[]{this, errorType, errorCodee, errorMsg});
        }
        //ignore
    }

    @Override
    public void alarm(String errorType, String errorCodee, String errorMsg, Map<String, String> info) {
        // The info map is passed through untouched, and no argument is checked for null in either
        // overload.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37526")) {
            ipChange.ipc$dispatch("37526", new Object[]{this, errorType, errorCodee, errorMsg, info});
        }
        //ignore
    }
}
