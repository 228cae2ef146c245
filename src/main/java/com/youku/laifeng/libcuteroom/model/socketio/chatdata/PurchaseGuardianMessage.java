/*
 * Builds a TYPE_GUARD message from a guardian-purchase payload and keeps the buyer's nickname.
 * When room info is loaded, it also keeps the anchor's nickname and whether the buyer id equals
 * the anchor id.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.libcuteroom.model.data.RoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseGuardianMessage extends MessageInfo {
	//购买守护
	public static final String PURCHASE_GUARDIAN_MESSAGE = "psDone";
	public static final String BODY_ID = "i";
	public static final String BODY_NICK_NAME = "n";
	public static final String BODY_LEVEL = "l";
	public static final String BODY_ANCHOR_LEVEL = "al";
	public static final String BODY_USER_FACE = "f";
	public static final String BODY_XINGBIE = "gd";
	public static final String BODY_END_TIME = "et";
	public static final String BODY_SERVER_TIME = "ts";
	
	/**
	 * Read from the body's "n" key, and empty when that key is absent.
	 */
	public String nickName;
	/**
	 * Stays null when RoomInfo has no room loaded.
	 */
	public String ancherName;
	
	public PurchaseGuardianMessage(String mStrGuardian) {
		type = MessageInfo.TYPE_GUARD;
		JSONObject ob = null;
		try {
			ob = new JSONObject(mStrGuardian);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ob != null) {
			mRoomId = ob.optString(MessageInfo.ROOM_ID);
			mBody = ob.optJSONObject(MessageInfo.BODY);
			nickName = mBody.optString(BODY_NICK_NAME);
			
			// 判断购买者是否为主播
			if (RoomInfo.getInstance().getRoomInfo() != null
					&& RoomInfo.getInstance().getRoomInfo()
					.getAnchorInfoByKey("id").equals(mBody.optString(BODY_ID)))
				mIsAnchor = true;
			// The anchor name comes from the room info, not from the payload.
			if (RoomInfo.getInstance().getRoomInfo() != null) {
				ancherName = RoomInfo.getInstance().getRoomInfo()
						.getAnchorInfoByKey("nickName");
			}
		}
	}
	
	public String getAncherName(){
		return ancherName;
	}
}
