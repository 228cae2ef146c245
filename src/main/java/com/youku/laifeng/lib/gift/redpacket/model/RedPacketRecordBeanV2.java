/*
 * Holds four public fields as a Serializable bean, with a toString for logs.
 */
package com.youku.laifeng.lib.gift.redpacket.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class RedPacketRecordBeanV2 implements Serializable {
    private static transient IpChange $ipChange;
    public long r;
    public long u;
    public String n;
    public long c;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38954")) {
            return (String) change.ipc$dispatch("38954", new Object[]{this});
        }
        // The label drops V2. All four fields are printed, with n quoted; a null n prints as null.
        return "RedPacketRecordBean{" +
                "r=" + r +
                ", u=" + u +
                ", n='" + n + '\'' +
                ", c=" + c +
                '}';
    }
}
