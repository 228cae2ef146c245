/*
 * Supplies the switch that makes the recharge calls use the MTOP gateway instead of plain HTTP.
 * Unless AndroidInstantRuntime forwards the call, it always answers true.
 */
package com.youku.live.laifengcontainer.wkit.component.common.recharge.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RechargeOrangeApi {
    private static transient IpChange $ipChange;
    public static final String LIVE_GROUP_NAME = "dogo_recharge";

    public static boolean useMtopApi() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40806") ? ((Boolean) ipChange.ipc$dispatch("40806", new Object[0])).booleanValue() : true;
    }
}
