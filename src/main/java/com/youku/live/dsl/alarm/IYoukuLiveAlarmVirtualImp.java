/*
 * Supplies an IYoukuLiveAlarm that records nothing. Every commitFail and commitSuccess overload
 * only hands its arguments to ipc$dispatch when AndroidInstantRuntime.support accepts $ipChange.
 * Otherwise it returns without touching AppMonitor, the task executor or the user service.
 */
package com.youku.live.dsl.alarm;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class IYoukuLiveAlarmVirtualImp implements IYoukuLiveAlarm {
    private static transient IpChange $ipChange;

    @Override
    public void commitFail(String biz, String errorCode, String errorMsg){
        // Unlike IYoukuLiveAlarmImp, the shorter overloads do not delegate to the map-taking ones;
        // each method makes its own dispatch check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37511")) {
            ipChange.ipc$dispatch("37511", new Object[]{this, biz, errorCode, errorMsg});
        }
        //ignore
    }

    @Override
    public void commitFail(String biz, String errorCode, String errorMsg, Map<String, String> info){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37514")) {
            ipChange.ipc$dispatch("37514", new Object[]{this, biz, errorCode, errorMsg, info});
        }
        //ignore
    }

    @Override
    public void commitSuccess(String biz, String monitorPoint){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37518")) {
            ipChange.ipc$dispatch("37518", new Object[]{this, biz, monitorPoint});
        }
        //ignore
    }

    @Override
    public void commitSuccess(String biz, String monitorPoint, Map<String, String> info){
        // The info map is neither read nor iterated, so a null or changing map has no effect here.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37521")) {
            ipChange.ipc$dispatch("37521", new Object[]{this, biz, monitorPoint, info});
        }
        //ignore
    }
}
