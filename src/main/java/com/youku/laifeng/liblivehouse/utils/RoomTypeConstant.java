/*
 * Named integer codes for room types; the values are not contiguous.
 */
package com.youku.laifeng.liblivehouse.utils;

public class RoomTypeConstant {
	//直播秀场
	public final static int ROOM_TYPE_SHOW = 0;
	//所有直播
	public final static int ROOM_TYPE_LIVEHOUSE = 3;
	//电台模式 带背景图
	public final static int ROOM_TYPE_LIVE_BROADCAST = 4;
}
