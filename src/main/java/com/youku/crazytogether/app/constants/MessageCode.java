/*
 * Integer message codes, plus one delay value. The codes fall in three bands: 0xA500 to 0xA700 for
 * connection state, small decimals from 19 to 153, and a block from 0xE000 to 0xE036. The bands do
 * not overlap, but some names inside the 0xE0xx block share a value.
 */
package com.youku.crazytogether.app.constants;

public class MessageCode {

	public static final int DELAY_TIME_SHORT = 1000;
	/**
	 * The connection codes step by 0x100: 0xA500 is 42240, 0xA600 is 42496 and 0xA700 is 42752,
	 * well below the 0xE000 block at 57344.
	 */
	public static final int MSG_WIFI_CONNECT = 0xA500;

	public static final int MSG_MOBILE_CONNECT = 0xA600;

	public static final int MSG_NO_CONNECT_OFFLINE = 0xA700;

	/**
	 * The small decimal codes are all distinct. The value 153 for MSG_ATTENTION_ATT_FAILED sits
	 * well above the rest, which run from 19 to 52.
	 */
	public static final int MSG_STAR_GET = 32;

	public static final int MSG_GIFT_SEND = 33;

	public static final int MSG_GIFT_SEND_ERROR = 40;

	public static final int MSG_STAR_SEND = 25;

	public static final int MSG_STAR_SEND_ERROR = 34;

	public static final int MSG_HORN_SEND = 24;

	public static final int MSG_ROOM_START = 41;

	public static final int ANCHOR_EVALUATE_LIST__MSG = 0xE023;

	public static final int MSG_ROOM_STOP = 48;

	public static final int MSG_VIDEO_PLAY = 50;

	public static final int MSG_GET_STREAM_PLAY = 49;

	/** 获取房间广告失败 */
	public static final int MSG_GET_ROOM_ADS_FAILED = 0xE035;

	/** 更新星星 */
	public static final int MSG_STAR_SETP_NOTIFY = 51;

	/** 赠送主播星星光环完毕 */
	public static final int MSG_STAR_RESUME = 38;

	public static final int MSG_STAR_LOCAL_CIYCEL = 36;

	public static final int MSG_STAR_GET_ERROR = 37;

	public static final int MSG_CHECK_ATTENTION = 39;

	public static final int MSG_GET_RECOMMEND_ROOMS = 52;

	public static final int MSG_GET_STREAM_INFO = 19;

	public static final int MSG_ATTENTION_ATT = 21;

	public static final int MSG_ATTENTION_ATT_FAILED = 153;

	public static final int MSG_ATTENTION_CANCEL = 22;

	public static final int MSG_CHAT_SEND = 23;

	public static final int MSG_GET_PACKAGE_INFO_SUCCESS = 0xE028;

	public static final int MSG_GET_PACKAGE_INFO_FAILED = 0xE029;

	public static final int MSG_SEND_PACKAGE_SUCCESS = 0xE030;

	public static final int MSG_SEND_PACKAGE_FAILED = 0xE031;

	public static final int MSG_GET_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS_SUCCESS = 0xE033;

	/** 延迟隐藏引导提示 */
	public static final int MSG_DELAY_FADEOUT_TOOLBAR = 0xE026;
	public static final int MSG_NO_SHOW_GUIDE = 0xE027;

	/**
	 * 关注成功
	 */
	public static final int MSG_SEND_EVENT_FOR_FOLLOW = 0xE022;

	/**
	 * 获取意见反馈总数
	 */
	public static final int MSG_GET_UN_READ_FEED_COUNT = 0xE036;

	/**
	 * 0xE020 is also the value of MSG_FANS_WALL_LIST_MSG, so the two cannot be told apart by value
	 * and cannot both label cases of one switch.
	 */
	public static final int MSG_DISMISS_GOLDENPOPUPWINDOW = 0xE020;
	public static final int MSG_DISMISS_START_POPUPWINDOW = 0xE025;

	public static final int MSG_SHOW_NEW_INSTALLER_DIALOG_LOGIN = 0xE021;

	/**
	 * This has the same value, 0xE021, as MSG_SHOW_NEW_INSTALLER_DIALOG_LOGIN.
	 */
	public static final int MSG_FANS_WALL_RECV_PARISE__MSG = 0xE021;
	/**
	 * This has the same value, 0xE022, as MSG_SEND_EVENT_FOR_FOLLOW.
	 */
	public static final int MSG_FANS_WALL_RECV_COMMENT__MSG = 0xE022;

	public static final int MSG_SOCKET_IO_RECV_GIFT_MSG = 0xE003;
	public static final int MSG_SOCKET_IO_RECV_CHAT_MSG = 0xE000;
	/** 进场飘屏 */
	public static final int MSG_SOCKET_IO_RECV_ENTER_MSG = 0xE005;

	public static final int MSG_SOCKET_IO_RECV_PLAYER_MSG = 0xE008;
	public static final int MSG_SOCKET_IO_RECV_TOP_NOTICE_MSG = 0xE013;
	public static final int MSG_SOCKET_IO_RECV__PURCHASE_GUARDIAN = 0xE019;

	public static final int MSG_FANS_WALL_LIST_MSG = 0xE020;
}
