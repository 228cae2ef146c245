package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gift line of the room's chat (in no file; written from the anchor's chat tab, which drops one
 * that is not to be shown, and the anchor's room, which reads the gift's type, luck and rewards):
 * a line shows once its socket data gave it a body; its text is the one baselib's
 * {@link GiftMessage} makes of the same data (the sender told apart from the anchor by id), its gift the one the gift list holds under "g".
 */
public class ChatMessageData extends ChatPayload {

	private Gifts.BeanGift gift;

	public ChatMessageData(BeanUserInfo userInfo, String msg, String anchorId) {
		try {
			JSONObject data = new JSONObject(msg);
			roomId = data.optString("roomid");
			body = data.optJSONObject("body");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (body != null) {
			gift = Gifts.getInstance().getGiftById(getField("g"));
			message = new GiftMessage(userInfo, msg, anchorId).getMessageDetail();
		}
	}

	public boolean isDisplayable() {
		return body != null;
	}

	/** The gift's type in the gift list. */
	public int getType() {
		return gift == null ? 0 : gift.getType();
	}

	public boolean isLucky() {
		return gift != null && gift.isLucky();
	}

	public JSONArray getArray(String key) {
		return body == null ? null : body.optJSONArray(key);
	}
}
