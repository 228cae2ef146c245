/*
 * One row of the grab list: entries of the response's l list hold these four public fields. The
 * record handler compares u with the current user's id and copies that row's c into the response;
 * toString prints all four fields.
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class RedPacketRecordBeanV2 implements Serializable {

    private static transient IpChange $ipChange;
    public long c;
    public String n;
    public long r;
    public long u;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49248")) {
            return (String) change.ipc$dispatch("49248", new Object[]{this});
        }
        return "RedPacketRecordBean{r=" + this.r + ", u=" + this.u + ", n='" + this.n + '\'' + ", c=" + this.c + '}';
    }
}
