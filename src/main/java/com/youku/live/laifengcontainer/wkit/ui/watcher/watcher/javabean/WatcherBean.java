/*
 * Serializable watcher record with three strings a, t and u and a coin count. Each accessor first
 * checks the static $ipChange hook. When AndroidInstantRuntime.support accepts the hook for the
 * accessor's key, the call and its arguments go to ipc$dispatch and the field is neither read nor
 * written. Otherwise the accessor works on the field directly. The fields are also public, so
 * callers can read and set them without going through the accessors or the hook.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class WatcherBean implements Serializable {
    private static transient IpChange $ipChange;
    public String a;
    public long coins;
    public String t;
    public String u;

    /**
     * The no-argument form leaves all strings null and coins at 0, so fields can be filled in
     * later.
     */
    public WatcherBean() {
    }

    /**
     * Sets only u; a and t stay null and coins stays 0.
     */
    public WatcherBean(String u) {
        this.u = u;
    }

    public WatcherBean(String u, String a, String t, long coins) {
        this.u = u;
        this.a = a;
        this.t = t;
        this.coins = coins;
    }

    public String getU() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41622")) {
            return (String) ipChange.ipc$dispatch("41622", new Object[]{this});
        }
        return this.u;
    }

    public void setU(String u) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41625")) {
            ipChange.ipc$dispatch("41625", new Object[]{this, u});
            return;
        }
        this.u = u;
    }

    public String getA() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41631")) {
            return (String) ipChange.ipc$dispatch("41631", new Object[]{this});
        }
        return this.a;
    }

    public void setA(String a) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41636")) {
            ipChange.ipc$dispatch("41636", new Object[]{this, a});
            return;
        }
        this.a = a;
    }

    public String getT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41639")) {
            return (String) ipChange.ipc$dispatch("41639", new Object[]{this});
        }
        return this.t;
    }

    public void setT(String t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41641")) {
            ipChange.ipc$dispatch("41641", new Object[]{this, t});
            return;
        }
        this.t = t;
    }

    public long getCoins() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41645")) {
            // The hook's result comes back as an Object and must be a Long here; it is unboxed
            // before it is returned.
            return ((Long) ipChange.ipc$dispatch("41645", new Object[]{this})).longValue();
        }
        return this.coins;
    }

    public void setCoins(long coins) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41649")) {
            // coins is boxed with Long.valueOf because ipc$dispatch takes an Object array.
            ipChange.ipc$dispatch("41649", new Object[]{this, Long.valueOf(coins)});
            return;
        }
        this.coins = coins;
    }
}
