package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONObject;

/**
 * A chat message of a room as the message kinds fill it: its type, room, body and shown text,
 * and who sent it (identity 2 for the signed-in user, the anchor, a gift).
 */
public class ChatPayload {
	public int type;
	public String roomId;
	public JSONObject body;
	public String message;
	public int identity;
	public boolean isAnchor;
	public boolean isGift;

	/** A body field as text, "" when the body or the field is missing. */
	public String getField(String key) {
		return body == null ? "" : body.optString(key);
	}

	/** Takes the type, room and shown text of the room message of the same kind (the anchor's room's chat lines). */
	protected void fill(MessageInfo info) {
		type = info.getType();
		roomId = info.getRoomId();
		message = info.getMessageDetail();
	}
}
