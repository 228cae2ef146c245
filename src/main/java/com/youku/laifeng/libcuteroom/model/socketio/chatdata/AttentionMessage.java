/*
 * Builds a TYPE_ATTENTION message from a JSON string, with the room id from the top level and the
 * count from the body's "an" key.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import org.json.JSONObject;

public class AttentionMessage extends MessageInfo {
	public static final String BODY_ATTENTION_NUM = "an";
	public static final String ATTENTION_MSG = "attention";
	private int attentionCount = 0;

	public AttentionMessage(String mStrAttention) {
		type = MessageInfo.TYPE_ATTENTION;
		JSONObject ob = null;
		try {
			ob = new JSONObject(mStrAttention);
			if (ob != null) {
				mRoomId = ob.optString(MessageInfo.ROOM_ID);
				mBody = ob.optJSONObject(MessageInfo.BODY);
				// A body without "an" gives 0, and a missing body throws here, so the catch keeps
				// the count at 0.
				attentionCount = mBody.optInt(BODY_ATTENTION_NUM);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getAttentionCount() {
		return attentionCount;
	}
}
