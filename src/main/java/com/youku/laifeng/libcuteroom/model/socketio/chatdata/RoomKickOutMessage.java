/*
 * Parses a kick-out payload into a TYPE_KICK_OUT message. The target user id is read twice: from
 * the top-level "targetuserid", returned by getTargetUserId, and from the body's "targetUserId",
 * returned by getBodyTargetUserId. Body fields are copied as strings, and a missing body stops
 * parsing and leaves all of them empty.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomKickOutMessage extends MessageInfo {
	
	public static final String KICK_OUT_MESSAGE = "userRoomKickout";
	
	public static final String BODY_ORIGIN_USER_ID = "originUserId";
	public static final String BODY_USER_LEVEL = "userLevel";
	public static final String BODY_ANCHOR_LEVEL = "anchorLevel";
	public static final String BODY_ATTENTION_NUM = "attentionNum";
	public static final String BODY_ORIGIN_ANCHOR_LEVEL = "originAnchorLevel";
	public static final String BODY_TARGET_USER_LEVEL = "targetUserLevel";
	public static final String BODY_TARGET_USER_ID = "targetUserId";
	
	private String userLevel = "";
	private String anchorLevel = "";
	private String originUserId = "";
	private String attentionNum = "";
	private String originAnchorLevel = "";
	private String targetUserLevel = "";// 被踢用户等级
	private String targetUserId = "";// 被踢用户id
	
	public RoomKickOutMessage(String async) {
		type = MessageInfo.TYPE_KICK_OUT;
		JSONObject ob = null;
		try {
			ob = new JSONObject(async);
			if(ob != null){
				mTargetuserId = ob.optString(MessageInfo.TARGET_USER_ID);
				mRoomId = ob.optString(MessageInfo.ROOM_ID);
				mBody = ob.optJSONObject(MessageInfo.BODY);
				// Returning early keeps the room id and top-level target id already read, while
				// every body-derived field stays "".
				if (mBody == null) {
					return;
				}
				// optString turns absent keys into "" and numbers into text, so a userLevel of 12
				// is stored as "12".
				userLevel = mBody.optString(BODY_USER_LEVEL);
				anchorLevel = mBody.optString(BODY_ANCHOR_LEVEL);
				originUserId = mBody.optString(BODY_ORIGIN_USER_ID);
				attentionNum = mBody.optString(BODY_ATTENTION_NUM);
				originAnchorLevel = mBody.optString(BODY_ORIGIN_ANCHOR_LEVEL);
				targetUserLevel = mBody.optString(BODY_TARGET_USER_LEVEL);
				targetUserId = mBody.optString(BODY_TARGET_USER_ID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getUserLevel(){
		return userLevel;
	}
	public String getAnchorLevel(){
		return anchorLevel;
	}
	public String getOriginUserId(){
		return originUserId;
	}
	public String getAttentionNum(){
		return attentionNum;
	}
	public String getOriginAnchorLevel(){
		return originAnchorLevel;
	}
	public String getTargetUserLevel(){
		return targetUserLevel;
	}
	/**
	 * Returns the top-level id, not the body field. The two are read from different places and can
	 * differ.
	 */
	public String getTargetUserId(){
		return mTargetuserId;
	}
	public String getBodyTargetUserId(){
		return targetUserId;
	}

}
