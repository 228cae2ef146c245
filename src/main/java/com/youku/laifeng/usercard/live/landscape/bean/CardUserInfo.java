/*
 * Serializable holder of thirteen public user-card fields with no logic of its own except a
 * toString that prints them all. The static $ipChange hook is checked first, and when it supports
 * the key, toString's result comes from the hook instead of the local body.
 */
package com.youku.laifeng.usercard.live.landscape.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class CardUserInfo implements Serializable {
    /**
     * Static, so it is never written out with a serialized instance; each guarded method checks it
     * before running its own code.
     */
    private static transient IpChange $ipChange;

    public long gd;
    public long u;
    public String n;
    public String f;
    public long ag;
    public long ia;
    public String uc;
    public long r;
    public long iad;
    public String sg;
    public long atn;
    public long fs;
    public long bk;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31035")) {
            return (String) change.ipc$dispatch("31035", new Object[]{this});
        } else {
            // Strings are wrapped in single quotes and longs are not, so a null n prints as
            // n='null' and an unset gd prints as gd=0.
            return "CardUserInfo{" +
                    "gd=" + gd +
                    ", u=" + u +
                    ", n='" + n + '\'' +
                    ", f='" + f + '\'' +
                    ", ag=" + ag +
                    ", ia=" + ia +
                    ", uc='" + uc + '\'' +
                    ", r=" + r +
                    ", iad=" + iad +
                    ", sg='" + sg + '\'' +
                    ", atn=" + atn +
                    ", fs=" + fs +
                    ", bk=" + bk +
                    '}';
        }
    }

}
