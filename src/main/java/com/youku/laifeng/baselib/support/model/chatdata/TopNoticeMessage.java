/*
 * Reads a top notice frame into room id, body and the notice text.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class TopNoticeMessage extends MessageInfo {
	public static final String TOP_NOTICE_MESSAGE = "topNoticeMessage";
	public static final String BODY_MSG = "m";
	public static final String BODY_TIME = "t";


	public TopNoticeMessage(String message) {
		type = TYPE_TOP_NOTICE;
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jsonobj == null) return;
		mRoomId = jsonobj.optString(ROOM_ID);
		mBody = jsonobj.optJSONObject(BODY);
		// A frame without a body keeps mMessageDetail at its default.
		if(mBody == null) return;
		mMessageDetail = mBody.optString(BODY_MSG);
	}
}
