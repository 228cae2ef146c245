package com.youku.laifeng.baselib.constant;

/**
 * 该类放所有的房间类型相关的常量。
 *
 */
public class RoomTypeConstant {

	/**
	 * 直播
	 */
	public static final int ROOM_TYPE_LIVE_ACTOR = 0;
	/**
	 * 直播
	 */
	public static final int ROOM_TYPE_LIVE_PEOPLE = 8;
	/**
	 * 录播
	 */
	public static final int ROOM_TYPE_SHOW = 0;

	/**
	 * Live-House房间类型
	 */
	public static final int ROOM_TYPE_LIVEHOUSE = 3;

    /**
     * 多送的房间类型
     */
    public static final int ROOM_TYPE_MULTI_BROADCAST = 9;

	//多送客户端约定 无房间类型下 送礼用：0
	public static final int ROOM_SEND_GIFT_TYPE_DEFAULT = 0;
	//多送下 送礼用：9
	public static final int ROOM_SEND_GIFT_TYPE_MULTI= 9;
}
