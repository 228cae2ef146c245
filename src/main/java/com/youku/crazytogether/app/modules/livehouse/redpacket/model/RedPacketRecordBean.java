/*
 * Serializable record of one user's grab result; toString prints all four fields for logging, for
 * example inside the response's record list.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.model;

import java.io.Serializable;

public class RedPacketRecordBean implements Serializable {
	/** 抢到排行 */
	public int r;
	/** 用户id */
	public int u;
	/** 用户名称 */
	public String n;
	/** 抢到金额 */
	public long c;
	@Override
	public String toString() {
		return "RedPacketRecordBean{" +
				"r=" + r +
				", u=" + u +
				", n='" + n + '\'' +
				", c=" + c +
				'}';
	}
}
