/*
 * Holds the settings for one network inspection run: its duration, device and video identifiers,
 * VIP flag, playback domain, a request-info object, two feature switches, an extra traceroute
 * domain and a DNS list. Every setter stores one field and returns this, so calls can be chained,
 * and the fields are also public for direct access. Before assigning, each setter asks the static
 * $ipChange hook whether it handles that setter's key string. When it does, the setter forwards
 * the call and its arguments to the hook, returns the hook's result, and skips its own assignment.
 */
package com.youku.arch.ntk;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.speedtest.a_2;

public class NtkInspectConfig {
    /**
     * Static, so one hook is shared by all instances; when support returns false for a key, the
     * setter falls through to its plain assignment below.
     */
    private static transient IpChange $ipChange;
    /*
     * 巡检时长
     */
    public int time;
    /*
     * utdid
     */
    public String utdid;
    /*
     * 视频ytID
     */
    public String ytid;
    /*
     * 视频vid
     */
    public String vid;
    /*
     * 是否是会员
     */
    public String isVip;
    /*
     * 视频播放域名
     */
    public String domain;
    /*
     * 命令请求信息
     */
    public a_2 cmdReqInfo;
    /*
     * 是否启动巡检
     */
    public boolean enable_inspect;
    /*
     * 是否测试网速
     */
    public boolean enable_speedtest;
    /*
     * 额外进行traceroute的域名
     */
    public String traceroute_ext_domain;
    /*
     * dns列表
     */
    public String[] dns;

    public NtkInspectConfig setTime(int time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7195")) {
            // The dispatched result is cast back to NtkInspectConfig to keep the chaining return
            // type; in this branch the time field is not written by this method.
            return (NtkInspectConfig) ipChange.ipc$dispatch("7195", new Object[]{this, Integer.valueOf(time)});
        }
        // No range check is made, so zero or negative durations are stored as given.
        this.time = time;
        return this;
    }

    public NtkInspectConfig setUtdid(String utdid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7224")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7224", new Object[]{this, utdid});
        }
        // Null is accepted and stored without a check, as in every String setter here.
        this.utdid = utdid;
        return this;
    }

    public NtkInspectConfig setYtid(String ytid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7242")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7242", new Object[]{this, ytid});
        }
        this.ytid = ytid;
        return this;
    }

    public NtkInspectConfig setVid(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7262")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7262", new Object[]{this, vid});
        }
        this.vid = vid;
        return this;
    }

    public NtkInspectConfig setIsVip(String isVip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7272")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7272", new Object[]{this, isVip});
        }
        this.isVip = isVip;
        return this;
    }

    public NtkInspectConfig setDomain(String domain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7301")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7301", new Object[]{this, domain});
        }
        this.domain = domain;
        return this;
    }

    public NtkInspectConfig setCmdReqInfo(a_2 cmdReqInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7323")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7323", new Object[]{this, cmdReqInfo});
        }
        this.cmdReqInfo = cmdReqInfo;
        return this;
    }

    public NtkInspectConfig setEnableInspect(boolean enable_inspect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7356")) {
            // The primitive is boxed with Boolean.valueOf because dispatch takes an Object array,
            // as setTime does with Integer.valueOf.
            return (NtkInspectConfig) ipChange.ipc$dispatch("7356", new Object[]{this, Boolean.valueOf(enable_inspect)});
        }
        this.enable_inspect = enable_inspect;
        return this;
    }

    public NtkInspectConfig setEnableSpeedtest(boolean enable_speedtest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7380")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7380", new Object[]{this, Boolean.valueOf(enable_speedtest)});
        }
        this.enable_speedtest = enable_speedtest;
        return this;
    }

    public NtkInspectConfig setTraceroute_ext_domain(String traceroute_ext_domain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7430")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7430", new Object[]{this, traceroute_ext_domain});
        }
        this.traceroute_ext_domain = traceroute_ext_domain;
        return this;
    }

    public NtkInspectConfig setDns(String[] dns) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7443")) {
            return (NtkInspectConfig) ipChange.ipc$dispatch("7443", new Object[]{this, dns});
        }
        // Only the array reference is stored, so later changes the caller makes to the same array
        // show up in dns; a null array is stored as null.
        this.dns = dns;
        return this;
    }
}
