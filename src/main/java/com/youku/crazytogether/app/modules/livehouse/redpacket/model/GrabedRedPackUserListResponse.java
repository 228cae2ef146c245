/*
 * Serializable response holding a red packet's claim outcome and the records of users who grabbed
 * it; callers read the public fields directly, and toString dumps every field for logging.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GrabedRedPackUserListResponse implements Serializable {
	/**
	 * Possible values of s, numbered 0 to 4 with no gaps.
	 */
	public static final int STATUE_GOT_IT = 0;
	public static final int STATUE_GONE = 1;
	public static final int STATUE_LEVEL_LOW = 2;
	public static final int STATUE_NO_GET = 3;
	public static final int STATUE_OUT_DATA = 4;

	public String _sid;
	/** 倒计时时间，单位秒 */
	public int cd;
	public String m;
	public String r;
	/** 领取状态，取值见 STATUE_* 常量 */
	public int s;
	/** 当前时间 */
	public long t;
	/** 发送人名称 */
	public String sn;
	/** 红包总金额 */
	public long c;
	/**
	 * Grab records, one RedPacketRecordBean each; with no initializer it stays null unless
	 * assigned, and toString then prints null, otherwise each record's own toString.
	 */
	public ArrayList<RedPacketRecordBean> l;
	/** 琥珀币名称 */
	public String an;
	/** 总红包个数 */
	public int tp;
	/** 红包总金币 */
	public long tc;
	/** 剩余红包个数 */
	public int rp;
	/** 抢到的金额 */
	public long rc;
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
