/*
 * Base for chat-room socket messages. Subclasses parse a JSON payload and fill the protected
 * fields, and callers then read the type, room id, body values and display text through the shared
 * getters.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import android.text.SpannableString;

import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;

import org.json.JSONObject;

public abstract class MessageInfo {
	public static final int TYPE_CHAT = 16;
	public static final int TYPE_GIFT = 17;
	public static final int TYPE_BIG_GIFT = 18;
	public static final int TYPE_ENTER = 19;
	public static final int TYPE_STAR = 20;
	public static final int TYPE_TOP_NOTICE = 32;
	public static final int TYPE_FLASHINFO = 21;
	public static final int TYPE_ATTENTION = 22;

	public static final int TYPE_KICK_OUT = 23;
	public static final int TYPE_LUCKY_GIFT_WIN = 24;
	public static final int TYPE_HORN = 25;
	public static final int TYPE_LEVEL = 33;
	public static final int TYPE_VOTE = 34;
	public static final int TYPE_VOTE_TOP = 35;
	public static final int TYPE_VOTE_STATUS = 36;
	public static final int TYPE_GUARD = 37;
	public static final int TYPE_CHANNEL_MANAGMENT = 38; // 频道管理(禁言 踢人等)
	public static final int TYPE_ROB_PACKET = 39; // 抢红包

	/**
	 * Direction of a message. Every message starts as MSG_GET, and a subclass switches it to
	 * MSG_POST when the current user sent it.
	 */
	public static final int MSG_GET = 1;
	public static final int MSG_POST = 2;

	protected int mGetOrPost = MSG_GET;

	public static final String ROOM_ID = "roomid";

	public static final String BODY = "body";

	public static final String ANCHOR_LV_RES_BASE = "a_lv_";
	public static final String USER_LV_RES_BASE = "user_lv_";
	
	public static final String TARGET_USER_ID = "targetuserid";


	/**
	 * Display text, which stays empty unless a subclass formats it.
	 */
	protected String mMessageDetail = "";
	protected int type = TYPE_CHAT;
	protected boolean mIsAnchor = false;
	protected JSONObject mBody = null;
	protected String mRoomId = "";
	protected String mTargetuserId = "";

	protected MessageInfo() {
	}

	public int getMesasgeSource() {
		return mGetOrPost;
	}

	/**
	 * Chooses by class name. For SpannableString the detail passes through RegularExpressionUtil
	 * with the two level strings, for String it is returned as is, and for any other class the
	 * result is null. The cast is unchecked.
	 */
	public <T> T getMessageDetail(Class<T> tClass, String userlevel,
			String anchorlevel) {
		T result = null;
		if (tClass.getName().equals(SpannableString.class.getName())) {
			SpannableString expstr = RegularExpressionUtil
					.getExpressionString(mMessageDetail, userlevel, anchorlevel);
			result = (T) expstr;
		} else if (tClass.getName().equals(String.class.getName())) {
			result = (T) mMessageDetail;
		}
		return result;
	}

	public String getRoomId() {
		return mRoomId;
	}

	/**
	 * Returns "" when no body was parsed, the whole body as JSON when key is null, and "0" when
	 * the key is absent. With body {"q":"5"}, key "q" gives "5" and key "x" gives "0".
	 */
	public String getBodyValueByKey(String key) {
		String result = "";
		if (mBody != null) {
			if (key == null) {
				result = mBody.toString();
			} else {
				if (mBody.has(key)) {
					result = mBody.optString(key);
				} else {
					result = "0";
				}
			}
		}
		return result;
	}

	public String getMessageDetail() {
		return mMessageDetail;
	}

	public int getType() {
		return type;
	}

	public boolean isAnchor() {
		return mIsAnchor;
	}
}
