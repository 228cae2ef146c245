/*
 * Serializable response holder whose list l holds RedPacketRecordBean entries. The five STATUE_
 * constants name the codes 0 through 4.
 */
package com.youku.laifeng.liblivehouse.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabedRedPackUserListResponse implements Serializable {
    public static final int STATUE_GOT_IT = 0;// 已经领取
    public static final int STATUE_GONE = 1; // 手息过晚
    public static final int STATUE_LEVEL_LOW = 2;// 等级不够
    public static final int STATUE_NO_GET = 3;// 没有机会领取
    public static final int STATUE_OUT_DATA = 4;// 过期
    public String _sid;
    public int cd;
    public String m;
    public String r;
    public int s;
    public long t;
    public String sn;
    public long c;
    public ArrayList<RedPacketRecordBean> l;
    public String an;
    public int tp;
    public long tc;
    public int rp;
    public long rc;

    @Override
    public String toString() {
        // l prints through ArrayList.toString, which calls each record's toString, for example
        // [RedPacketRecordBean{r=1, u=2, n='a', c=3}]; a null list prints as null.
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
