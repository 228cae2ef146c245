/*
 * Collects integer constants, mostly codes that identify messages passed between the live-room
 * screens, network requests and the socket-io receiver, plus a delay value and a pair of intent
 * codes. The class has no state and no methods, and every member is a static final int. Several
 * values repeat under different names, so code that receives a value must know from context which
 * meaning applies.
 */
package com.youku.laifeng.liblivehouse.utils;

public class MessageCode {
	/**
	 * Zero is also the default of an int field, so a code that was never set reads as MSG_ERROR.
	 */
	public static final int MSG_ERROR = 0;
	
	public static final int MSG_GET_RESTAPI_SERVICE = 1;
	public static final int MSG_GET_CHAT_SERVICE = 3;
	public static final int MSG_GET_LOGIN = 16;
	public static final int MSG_GET_CAPTCHA = 17;
	public static final int MSG_GET_ROOM_INFO = 18;
	public static final int MSG_GET_STREAM_INFO = 19;
	public static final int MSG_GET_USER_INFO = 20;
	public static final int MSG_ATTENTION_ATT = 21;
	public static final int MSG_ATTENTION_CANCEL = 22;
	public static final int MSG_CHAT_SEND = 23;
	public static final int MSG_HORN_SEND = 24;
	public static final int MSG_STAR_SEND = 25;
	/**
	 * The small request codes skip 26 to 31 and 42 to 47, so 25 is followed by 32 and 41 by 48; a
	 * new code placed in those gaps clashes with none shown here.
	 */
	public static final int MSG_STAR_GET = 32;
	public static final int MSG_GIFT_SEND = 33;
	public static final int MSG_STAR_SEND_ERROR = 34;
	public static final int MSG_CHAT_GATE = 35;
	public static final int MSG_STAR_LOCAL_CIYCEL = 36;
	
	public static final int MSG_STAR_GET_ERROR = 37;
	public static final int MSG_STAR_RESUME = 38;
	public static final int MSG_CHECK_ATTENTION = 39;
	public static final int MSG_GIFT_SEND_ERROR = 40;

	/**
	 * A delay length, not a message code; its value 1000 matches none of the codes here.
	 */
	public static final int DELAY_TIME_SHORT = 1000;
	
	public static final int MSG_ROOM_START = 41;
	public static final int MSG_ROOM_STOP = 48;
	public static final int MSG_GET_STREAM_PLAY = 49;
	
	public static final int MSG_VIDEO_PLAY = 50;
	
	public static final int MSG_STAR_SETP_NOTIFY = 51;
	
	public static final int MSG_GET_RECOMMEND_ROOMS = 52;		
	/**
	 * These three continue the block after 57395, the value of
	 * MSG_GET_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS_SUCCESS.
	 */
	public static final int MSG_GET_ROOM_ADS_SUCCESS = 57396;
	public static final int MSG_GET_ROOM_ADS_FAILED = 57397;
	public static final int MSG_GET_UN_READ_FEED_COUNT = 57398;

	/**
	 * Request and result codes for an intent, numbered apart from the message codes at 100 and
	 * 200.
	 */
	public static final int INTENT_CHAT_DLG_REQUEST_CODE = 100;
	public static final int INTENT_CHAT_DLG_RESULT_CODE = 200;
	
	public static final int MSG_ATTENTION_ATT_FAILED = 153;

	public static final int ANCHOR_EVALUATE_LIST__MSG = 57379;
	public static final int ANCHOR_EVALUATE_LIST__ERROR_MSG = 57380;

	/**
	 * The fans-wall values 57376 to 57378 are reused below by MSG_DISMISS_GOLDENPOPUPWINDOW,
	 * MSG_SHOW_NEW_INSTALLER_DIALOG_LOGIN and MSG_SEND_EVENT_FOR_FOLLOW.
	 */
	public static final int MSG_FANS_WALL_LIST_MSG = 57376;
	public static final int MSG_FANS_WALL_RECV_PARISE__MSG = 57377;
	public static final int MSG_FANS_WALL_RECV_COMMENT__MSG = 57378;

	/**
	 * Same value as MSG_FANS_WALL_LIST_MSG, and the next line shares 57377 with
	 * MSG_FANS_WALL_RECV_PARISE__MSG; a switch cannot list two names of one value as separate
	 * cases.
	 */
	public static final int MSG_DISMISS_GOLDENPOPUPWINDOW = 57376;
	public static final int MSG_SHOW_NEW_INSTALLER_DIALOG_LOGIN = 57377;
	public static final int MSG_DISMISS_START_POPUPWINDOW = 57381;

	public static final int MSG_GET_PACKAGE_INFO_SUCCESS = 57384;
	public static final int MSG_GET_PACKAGE_INFO_FAILED = 57385;
	public static final int MSG_SEND_PACKAGE_SUCCESS = 57392;
	public static final int MSG_SEND_PACKAGE_FAILED = 57393;

	public static final int MSG_SOCKET_IO_RECV_CHANNEL_MANAGMENT_MSG = 57394;
	public static final int MSG_GET_CHANNEL_MANAGMENT_CURRENT_LOGIN_USER_ROLES_RIGHTS_SUCCESS = 57395;

	/**
	 * The socket-io receive codes begin at 57344 (chat) and run up to 57369, declared out of
	 * numeric order; 57354 to 57359 are unused in this block.
	 */
	public final static int MSG_SOCKET_IO_RECV_STAR_MSG = 57348;
	//星星(点赞)消息
	public final static int MSG_SOCKET_IO_RECV_ENTER_MSG = 57349;
	//用户进入房间
	public final static int MSG_SOCKET_IO_RECV_HORN_MSG = 57350;
	//系统喇叭(系统广播)消息
	public final static int MSG_SOCKET_IO_RECV_CHAT_MSG = 57344;
	//聊天消息
	public final static int MSG_SOCKET_IO_RECV_USER_LIST_MSG = 57345;
	//房间用户信息(聊天消息中的@功能使用)
	public final static int MSG_SOCKET_IO_RECV_USER_COUNT_MSG = 57346;
	//房间内用户数量
	public final static int MSG_SOCKET_IO_RECV_GIFT_MSG = 57347;
	//礼物消息
	public final static int MSG_SOCKET_IO_RECV_PLAYER_MSG = 57352;
	//直播开始或结束
	public final static int MSG_SOCKET_IO_RECV_ATTENTION_MSG = 57353;
	//关注主播成功
	public final static int MSG_SOCKET_IO_RECV_ENTER_ROOM_MSG = 57351;
	//@进入房间
	public final static int MSG_SOCKET_IO_RECV_KICK_OUT_MSG = 57360;
	//踢人
	public final static int MSG_SOCKET_IO_RECV_BIG_GIFT_MSG = 57361;
	//大礼物
	public final static int MSG_SOCKET_IO_RECV_ANCHOR_LEVEL_MSG = 57362;
	//主播等级提升
	public final static int MSG_SOCKET_IO_RECV_TOP_NOTICE_MSG = 57363;
	//顶部轮播消息
	public final static int MSG_SOCKET_IO_RECV_GIFT_RESET_MSG = 57364;
	//重置棒棒糖，咪豆数量
	public final static int MSG_SOCKET_IO_RECV_VOTE_STATUS_MSG = 57365;
	//投票状态消息：上传，正式投票，结束，进入
	public final static int MSG_SOCKET_IO_RECV_VOTE_TOP_MSG = 57366;
	//投票数据顶部滚动
	public final static int MSG_SOCKET_IO_RECV_ROOM_HOT = 57368;
	/**
	 * Declared after ROOM_HOT although its value, 57367, sits between VOTE_TOP_MSG at 57366 and
	 * ROOM_HOT at 57368.
	 */
	public final static int MSG_SOCKET_IO_RECV_VOTE_MSG = 57367;
	//投票信息
	//守护购买成功广播==世界广播
	public final static int MSG_SOCKET_IO_RECV__PURCHASE_GUARDIAN = 57369;
	/**
	 * The three connection-state codes step down by 256 (42752, 42496, 42240) and lie below the
	 * 57344-and-up range.
	 */
	public final static int MSG_NO_CONNECT_OFFLINE = 42752;
	public final static int MSG_MOBILE_CONNECT = 42496;
	public final static int MSG_WIFI_CONNECT = 42240;
	/**
	 * Far above 57369, where the other socket-io receive codes end, as is 57446 below.
	 */
	public final static int MSG_SOCKET_IO_RECV_GET_GUARD_GOD_LIST = 57430;
	// 获取捞金红包消息
	public final static int MSG_SOCKET_IO_RECV_GET_ROB_PACKET_MSG = 57446;

	/**
	 * 57382 and 57383 fill the slot between MSG_DISMISS_START_POPUPWINDOW at 57381 and
	 * MSG_GET_PACKAGE_INFO_SUCCESS at 57384.
	 */
	public final static int MSG_DELAY_FADEOUT_TOOLBAR = 57382;
	public final static int MSG_NO_SHOW_GUIDE = 57383;

	/**
	 * Shares 57378 with MSG_FANS_WALL_RECV_COMMENT__MSG.
	 */
	public final static int MSG_SEND_EVENT_FOR_FOLLOW = 57378;

}
