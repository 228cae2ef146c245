/*
 * Formats a red-packet grab payload into a TYPE_ROB_PACKET chat line with a localized template.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RobPacketMessage extends MessageInfo {
	
	public static final String ROB_MSG = "user_grabed_redpack";
	
	public static final String BODY_ID = "i";
	public static final String BODY_NAME = "n";
	public static final String BODY_NUMBER = "c";
	public static final String BODY_TIME = "t";
	public static final String BODY_ANCHOR_LEVEL = "al";
	
	public RobPacketMessage(String robMsg) {
		type = MessageInfo.TYPE_ROB_PACKET;
		JSONObject ob = null;
		try {
			ob = new JSONObject(robMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (ob != null) {
			mRoomId = ob.optString(MessageInfo.ROOM_ID);
			mBody = ob.optJSONObject(MessageInfo.BODY);
			
			// The template receives the grabber's name and the "c" count as a long, so a missing
			// or non-numeric count shows as 0. With n "u1" and c 20, the arguments are "u1" and
			// 20L.
			String result = LibAppApplication.getInstance().getResources().getString(R.string.str_rob_packet_msg);
			mMessageDetail = String.format(result, 
					mBody.optString(BODY_NAME),
					mBody.optLong(BODY_NUMBER));
		}
	}
}
