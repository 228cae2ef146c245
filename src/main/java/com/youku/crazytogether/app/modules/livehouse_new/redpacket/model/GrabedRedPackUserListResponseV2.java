/*
 * Serializable holder for a list of red-packet grab results: scalar fields, the list l of
 * RedPacketRecordBeanV2 entries, and int constants 0 to 4 for grab outcomes. toString prints every
 * field, and it prints l through each entry's own toString.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabedRedPackUserListResponseV2 implements Serializable {
    public String _sid;
    public int cd;
    public String m;
    public String r;
    public int s;
    public long t;
    public String sn;
    public long c;
    public String an;
    public int tp;
    public ArrayList<RedPacketRecordBeanV2> l; // 拆包用户列表
    public long tc;
    public int rp;
    public long rc;

    public static final int STATUE_GOT_IT = 0; // 抢到
    public static final int STATUE_GONE = 1;   // 抢完了
    public static final int STATUE_LEVEL_LOW = 2;
    public static final int STATUE_NO_GET = 3;
    public static final int STATUE_OUT_DATA = 4; // 红包过期


    @Override
    public String toString() {
        // The printed order differs from the declaration order: l comes between c and an.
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
