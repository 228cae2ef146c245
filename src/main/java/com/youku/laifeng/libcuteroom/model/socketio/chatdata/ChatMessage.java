/*
 * Builds a chat payload of type 16 from a socket JSON string. It fills room id, body and text,
 * converts expressions according to the sender level, and flags messages from the logged-in user,
 * from the room's anchor and gift messages. If the JSON does not parse, every field except type
 * keeps its default.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage extends ChatPayload {

	public ChatMessage(String msg) {
		type = 16;
        JSONObject jo = null;

		try {
			jo = new JSONObject(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(jo != null) {
			roomId = jo.optString("roomid");
			body  = jo.optJSONObject("body");
			message = body.optString("m");

			// Integer.valueOf throws NumberFormatException when l is not a number; levels above 9
			// use the full conversion, 9 and below the LowLv one.
			int level = Integer.valueOf(getField("l"));
			if (level > 9 ) {
				message = ExpressionConfig.getInstance().getConvertStringWithRealName(message);
			}else {
				message = ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(message);
			}

			if(LibAppApplication.getInstance().getUserInfo() != null) {
				if(LibAppApplication.getInstance().getUserInfo().getId().equals(body.optString("i"))) {
					// Identity 2 marks a message whose sender id i equals the logged-in user's id.
					identity = 2;
				}
			}

			if(RoomInfo.getInstance().getRoomInfo() != null) {
				if(RoomInfo.getInstance().getRoomInfo().getAnchorInfoByKey("id").equals((body.optString("i")))) {
					isAnchor = true;
				}

			}
			String gf = body.optString("gf");
			// Only the exact string 1 sets isGift; 0, empty or any other value leaves it false.
			isGift =  ("1".equals(gf)) ? true : false; //1真,0假

		}		
	}
	
	
	public static enum ChatPersonIdentity {
		Anchor,
		Guard,
		General,
		SuperManager,
	}


}
