/*
 * Keeps only the room id and raw body of a room-heat payload. The type uses the TYPE_FLASHINFO
 * constant of the baselib MessageInfo this class extends, and the "ht" value stays inside the
 * body.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomHotMessage extends MessageInfo {
	public static final String BODY_HOT = "ht";
	public static final String ROOM_HOT_MESSAGE = "room_hot";

	public RoomHotMessage(String roomhot) {
		type = MessageInfo.TYPE_FLASHINFO;
		JSONObject ob = null;
		try {
			ob = new JSONObject(roomhot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ob != null) {
			mRoomId = ob.optString(MessageInfo.ROOM_ID);
			mBody = ob.optJSONObject(MessageInfo.BODY);
		}
	}
}
