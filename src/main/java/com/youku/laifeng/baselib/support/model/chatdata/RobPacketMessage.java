/*
 * Parses a red-packet grab message and builds its display text. It formats the
 * lf_str_rob_packet_msg string resource with the grabber's name (body "n") and the count (body
 * "c"). Resources come from AppContext, so that context must be available when the constructor
 * runs.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.utils.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class RobPacketMessage extends MessageInfo {
	public static final String ROB_MSG = "user_grabed_redpack";
	public static final String BODY_ID = "u";
	public static final String BODY_TIME = "t";
	public static final String BODY_ANCHOR_LEVEL = "al";
	public static final String BODY_NAME = "n";
	public static final String BODY_NUMBER ="c";

	public RobPacketMessage(String message) {
		type = TYPE_ROB_PACKET;
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jsonobj == null) return;
		mRoomId = jsonobj.optString(ROOM_ID);
		mBody = jsonobj.optJSONObject(BODY);
		// optLong returns 0 when "c" is missing or not numeric, so the formatted text then shows a
		// count of zero.
		mMessageDetail = String.format(AppContext.getContext().getResources().getString(R.string.lf_str_rob_packet_msg),mBody.optString(BODY_NAME), mBody.optLong(BODY_NUMBER));
	}
}
