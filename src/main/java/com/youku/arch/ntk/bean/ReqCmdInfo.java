/*
 * Carries the request-side parameters of a network command as public, mutable fields: identifiers,
 * device and network details as strings, an Android Context and two int settings. Nothing is
 * validated or defaulted, so createLocalReqInfo hands back an instance whose fields all start null
 * or zero.
 */
package com.youku.arch.ntk.bean;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ReqCmdInfo {

    private transient static IpChange $ipChange;
    public String client_ip;

    public String stoken;

    /**
     * SpeedTestImplementer reads this as reqInfo.appContext and passes it to the h constructor.
     */
    public Context appContext;

    public String vvId;

    public String network;

    public String pid;

    public String vid;

    public String ytid;

    public String ccode;

    public String utdid;

    public String psid;

    public String videoformat;

    public String brand;

    public String isp;

    public String version;

    public String os_ver;

    public String app_ver;

    public String triggerType;

    public String mac;

    public String ext_resolve_domain;

    public String client_ts;

    public String isVip;

    public int appEnvType;

    public int impairmentOrder;

    public static ReqCmdInfo createLocalReqInfo() {
        if (AndroidInstantRuntime.support($ipChange, "7156")) {
            return (ReqCmdInfo) $ipChange.ipc$dispatch("7156", new Object[0]);
        }
        return new ReqCmdInfo();
    }
}
