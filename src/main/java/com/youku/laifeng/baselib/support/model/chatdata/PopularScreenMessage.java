/*
 * Parses a flash-screen message (TYPE_FLASHINFO), keeping only its room id and body object. The
 * BODY_* key names are for reading single values from that body through getBodyValueByKey.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularScreenMessage extends MessageInfo {
	public static final String POPULAR_SCREEN_MESSAGE = "popular_screen";
	public static final String BODY_RID = "rid";
	public static final String BODY_PMT = "pmt";
	public static final String BODY_PMS = "pms";
	public static final String BODY_AN = "an";

	public PopularScreenMessage(String message) {
		type = TYPE_FLASHINFO;
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On malformed JSON the exception is only printed, and the object keeps its defaults,
		// including a null body.
		if(jsonobj == null) return ;
		mRoomId = jsonobj.optString(ROOM_ID);
		mBody = jsonobj.optJSONObject(BODY);
	}
}
