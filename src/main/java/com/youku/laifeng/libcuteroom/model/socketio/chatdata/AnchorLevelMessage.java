/*
 * Parses a level-change socket payload into a TYPE_LEVEL message with the room id and the body's
 * level, next-bean and has-bean values. If the string fails to parse, the room id, body and values
 * keep their defaults.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorLevelMessage extends MessageInfo {
	
	public static final String ANCHOR_LEVEL_MESSAGE = "levelMsg";
	public static final String BODY_ANCHOR_LEVEL = "cl";
	public static final String BODY_NEXT_BEAN = "nb";
	public static final String BODY_HAS_BEAN = "hb";
	public static final String BODY_GAIN_BEAN = "gb";
	
	/**
	 * Stays 0 when the body or the "cl" key is absent, because optInt falls back to 0.
	 */
	private int level = 0;// 等级
	public long nextBean;// 升级需要金额
	public long hasBean;// 已经获得的金额
	
	public AnchorLevelMessage( String mStrLevel ) {
		type = MessageInfo.TYPE_LEVEL;
		JSONObject ob = null;
		try {
			ob = new JSONObject(mStrLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ob != null) {
			mRoomId = ob.optString(MessageInfo.ROOM_ID);
			mBody = ob.optJSONObject(MessageInfo.BODY);
			
			if (mBody != null) {
				level = mBody.optInt(BODY_ANCHOR_LEVEL);
				nextBean = mBody.optLong(BODY_NEXT_BEAN);
				hasBean = mBody.optLong(BODY_HAS_BEAN);
			}
		}
	}

	public int getAnchorLevel() {
		return level;
	}
}
