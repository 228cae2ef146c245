/*
 * A serializable holder for three strings and a coin count. It has constructors for empty,
 * one-string and full setup, and a getter and setter for each field. Every accessor first reads
 * the static $ipChange hook. When AndroidInstantRuntime.support accepts it for that accessor's
 * key, the call and its arguments go to ipc$dispatch and the field is left alone; otherwise the
 * field is read or written directly. The fields are public, so callers that touch them directly
 * skip the hook.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class WatcherBean implements Serializable {
    /**
     * Static, so one hook is shared by every instance; static fields are never serialized, so the
     * transient marker changes nothing.
     */
    private static transient IpChange $ipChange;
    public String u;
    public String a;
    public String t;
    /**
     * A primitive, so the no-argument constructor leaves it at 0 while the strings stay null.
     */
    public long coins;


    public WatcherBean() {

    }

    /**
     * Only u is set here; a and t stay null and coins stays 0.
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
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20789")) {
            return (String) change.ipc$dispatch("20789", new Object[]{this});
        } else {
            return u;
        }
    }

    public void setU(String u) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20793")) {
            change.ipc$dispatch("20793", new Object[]{this, u});

        } else {
            this.u = u;
        }
    }

    public String getA() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20797")) {
            return (String) change.ipc$dispatch("20797", new Object[]{this});
        } else {
            return a;
        }
    }

    public void setA(String a) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20800")) {
            change.ipc$dispatch("20800", new Object[]{this, a});

        } else {
            this.a = a;
        }
    }

    public String getT() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20802")) {
            return (String) change.ipc$dispatch("20802", new Object[]{this});
        } else {
            return t;
        }
    }

    public void setT(String t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20807")) {
            change.ipc$dispatch("20807", new Object[]{this, t});

        } else {
            this.t = t;
        }
    }

    public long getCoins() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20811")) {
            // The dispatched result is cast to Long and unboxed, so a null result would throw a
            // NullPointerException here.
            return (Long) change.ipc$dispatch("20811", new Object[]{this});
        } else {
            return coins;
        }
    }

    public void setCoins(long coins) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20816")) {
            // The long is boxed into the argument array before dispatch.
            change.ipc$dispatch("20816", new Object[]{this, coins});

        } else {
            this.coins = coins;
        }
    }

}
