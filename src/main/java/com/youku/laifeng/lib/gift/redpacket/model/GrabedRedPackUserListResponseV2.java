/*
 * Holds a set of public fields as a Serializable bean, plus five int status codes from 0 to 4 and
 * a toString for logs.
 */
package com.youku.laifeng.lib.gift.redpacket.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabedRedPackUserListResponseV2 implements Serializable {
    /**
     * Static, so all instances share one hook, and Java serialization never writes static fields.
     */
    private static transient IpChange $ipChange;
    /**
     * The five codes run from 0 to 4 without gaps, and none of them is read inside this class.
     */
    public static final int STATUE_GONE = 1;
    public static final int STATUE_GOT_IT = 0;
    public static final int STATUE_LEVEL_LOW = 2;
    public static final int STATUE_NO_GET = 3;
    public static final int STATUE_OUT_DATA = 4;
    public String aa;
    public long cd;
    public long c;
    public ArrayList<RedPacketRecordBeanV2> l;
    public String m;
    public String r;
    public String sn;
    public long t;
    public String _sid;
    public int s;

    public String an;
    public long tp;
    public long tc;
    public long rp;
    public long rc;
    public long ai;

    public boolean ia;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        // When support reports a replacement for id 38936, ipc$dispatch supplies the result and
        // the string below is never built.
        if (AndroidInstantRuntime.support(change, "38936")) {
            return (String) change.ipc$dispatch("38936", new Object[]{this});
        }
        // The label drops the V2 suffix, and aa, ai and ia are left out, so they never show in
        // logs. A null l prints as null.
        return "GrabedRedPackUserListResponse{" +
                "_sid='" + _sid + '\'' +
                ", cd=" + cd +
                ", m='" + m + '\'' +
                ", r='" + r + '\'' +
                ", s=" + s +
                ", t=" + t +
                ", sn='" + sn + '\'' +
                ", c=" + c +
                ", l=" + l +
                ", an='" + an + '\'' +
                ", tp=" + tp +
                ", tc=" + tc +
                ", rp=" + rp +
                ", rc=" + rc +
                '}';
    }
}
