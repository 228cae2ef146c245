/*
 * Reads a star frame and keeps only the room id and the raw body object. Its BODY_* constants name
 * keys inside that body, which the constructor itself does not read.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class StarMessage extends MessageInfo {
	public static final String SEND_STAR = "sendStar";
	public static final String BODY_NAME = "n";
	public static final String BODY_ID = "i";
	public static final String BODY_TIME = "t";
	public static final String BODY_ANCHOR_LEVEL = "al";
	public static final String BODY_GUANFANG = "gf";
	public static final String BODY_XINGBIE = "gd";
	public static final String BODY_LEVEL = "l";
	public static final String BODY_GIFT_NUM ="q";


	public StarMessage(String message) {
		type = TYPE_STAR;
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When the JSON does not parse, only type is set.
		if(jsonobj == null) return;
		mRoomId = jsonobj.optString(ROOM_ID);
		mBody = jsonobj.optJSONObject(BODY);
	}
}
