/*
 * Serializable response for the list of users who grabbed a red packet, with the packet id, the
 * claim status s and the records in l. The STATUE constants run from 0 to 4. toString prints every
 * field except ai, aa and ia, and prints l through the list's own toString.
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabedRedPackUserListResponseV2 implements Serializable{
	
	public static final int STATUE_GOT_IT = 0;
	public static final int STATUE_GONE = 1;
	public static final int STATUE_LEVEL_LOW = 2;
	public static final int STATUE_NO_GET = 3;
	public static final int STATUE_OUT_DATA = 4;
	
	public String _sid ;//	String	请求sid
	public long    cd;//	Long	响应状态信息（0表示成功）
	public String m;//	String	响应错误信息描述
	public String r;//String	红包id
	public int s;//	Int	红包领取状态
	public long t;
	public String sn ;//	String	发送者
	public long c;
	public ArrayList<RedPacketRecordBeanV2> l;//	List	领取用户列表
	public String an;
	public long ai;
	public long tp;
	public long tc;
	public long rp;
	public long rc;
	public String aa;
	public boolean ia;

	@Override
	public String toString() {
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
