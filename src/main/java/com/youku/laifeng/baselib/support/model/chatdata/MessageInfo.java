/*
 * Holds the fields that every chat message model shares: the type code, room id, target user id,
 * JSON body, display text, and the anchor and super-manager flags. Subclass constructors fill
 * these fields from one JSON message string. Readers use the type code to choose how to handle a
 * message. They read the text either raw or as a SpannableString built by RegularExpressionUtil,
 * and read single body values through getBodyValueByKey. Each field starts with a default (chat
 * type, GET source, empty strings, null body), so a subclass that fails to parse its input keeps
 * those defaults.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import android.text.SpannableString;

import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;

import org.json.JSONObject;

public abstract class MessageInfo {


	public static final String BODY = "body";

	public static final String ROOM_ID = "roomid";
	public static final String TARGET_USER_ID = "targetuserid";

	/**
	 * 消息类型-聊天
	 */
	public static final int TYPE_CHAT = 0x10;

	/**
	 * 消息类型-送礼物
	 */
	public static final int TYPE_GIFT = 0x11;

	/**
	 * 消息类型-送大礼物
	 */
	public static final int TYPE_BIG_GIFT = 0x12;

	/**
	 * 消息类型-进入房间
	 */
	public static final int TYPE_ENTER = 0x13;

	/**
	 * 消息类型-送星星
	 */
	public static final int TYPE_STAR = 0x14;

	/**
	 * 消息类型-关注
	 */
	public static final int TYPE_ATTENTION = 0x16;

	/**
	 * 消息类型-被踢
	 */
	public static final int TYPE_KICK_OUT = 0x17;

	/**
	 * 消息类型-飞屏消息
	 */
	public static final int TYPE_FLASHINFO = 0x15;
	/**
	 * 消息类型-喇叭消息
	 */
	public static final int TYPE_HORN = 0x19;

	/**
	 * 幸运礼物获奖消息
	 */
	public static final int TYPE_LUCKY_GIFT_WIN = 0x18;

	/**
	 * 等级消息
	 */
	public static final int TYPE_LEVEL = 0x21;

	/**
	 *房间 vote （投票/问答）消息
	 */
	public static final int TYPE_VOTE = 0x22;

	/**
	 * 0x23 is 35, the literal value that VoteTopMessage assigns as its type.
	 */
	public static final int TYPE_VOTE_TOP = 0x23;

	public static final int TYPE_VOTE_STATUS = 0x24;

	public static final int TYPE_GUARD = 0x25;

	/**
	 * top notice
	 */
	public static final int TYPE_TOP_NOTICE = 0x20;


	public static final int TYPE_CHANNEL_MANAGMENT = 0x26;

	/**
	 * rob packet
	 */
	public static final int TYPE_ROB_PACKET = 0x27;

	public static final String USER_LV_RES_BASE = "user_lv_";
	public static final String ANCHOR_LV_RES_BASE = "a_lv_";

	public static final int MSG_GET = 1;
	public static final int MSG_POST = 2;

	/**
	 * 消息来源：MSG_GET 或 MSG_POST
	 */
	protected int mGetOrPost = MSG_GET;

	/**
	 * Display text. It stays empty unless a subclass sets it; RobPacketMessage, for example,
	 * formats it from a string resource.
	 */
	protected String mMessageDetail = "";

	/**
	 * Starts as TYPE_CHAT, but each subclass in this package overwrites it as the first step of
	 * its constructor.
	 */
	protected int type = TYPE_CHAT;
	/**
	 * 是否是主播
	 */
	protected boolean mIsAnchor = false;

	protected boolean mIsSuperManager;
	/**
	 * 事件内容
	 */
	protected JSONObject mBody = null;


	/**
	 * 房间号
	 */
	protected String mRoomId = "";



	/**
	 * 可以为用户id或者空
	 */
	protected String mTargetuserId = "";


	public int getMesasgeSource() {
		return mGetOrPost;
	}

	/**
	 * Picks the result form by comparing class names. SpannableString runs the text through
	 * RegularExpressionUtil with the two drawable arguments, String returns the raw text, and any
	 * other class returns null. The cast to T is unchecked.
	 */
	public <T> T getMessageDetail(Class<T> context, String lvDrabletArray, String luckyGiftDrablet){
		T mDetail = null;
		if(context.getName().equals(SpannableString.class.getName())){
				mDetail = (T) RegularExpressionUtil.getExpressionString(mMessageDetail, lvDrabletArray, luckyGiftDrablet);
		}else if(context.getName().equals(String.class.getName())){
				  mDetail = (T) mMessageDetail;
		}
		return mDetail;
	}


	public String getRoomId() {
		return mRoomId;
	}
	/**
	 * Three cases. With no body object it returns "". With a null key it returns the whole body as
	 * JSON text. Otherwise a missing key falls back to "0": for body {"n":"a"}, key "t" gives "0"
	 * and key "n" gives "a".
	 */
	public String getBodyValueByKey(String key){
		if(mBody == null) return "";
		if(key == null) return mBody.toString();
		return mBody.optString(key, "0");
	}

	public String getMessageDetail() {
		return mMessageDetail;
	}

	public int getType() {
		return type;
	}

	/**
	 * Only subclasses create instances, each through its own parsing constructor.
	 */
	protected MessageInfo() { }

	public boolean isAnchor() {
		return mIsAnchor;
	}

	public boolean isSuperManager() {
		return mIsSuperManager;
	}
}
