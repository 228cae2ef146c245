/*
 * Message of type 21 that keeps only the room id and the raw body. BODY_HOT and BODY_HOT_TOTAL
 * name keys that callers can look up in that body.
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomHotMessage extends MessageInfo{
	public RoomHotMessage(String messageSrc){
		super();
		super.type = 21;
		JSONObject object = null;
		try {
			object = new JSONObject(messageSrc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A parse failure skips both assignments below.
		if(object != null){
			super.mRoomId = object.optString("roomid");
			super.mBody = object.optJSONObject("body");
						
		}
	}
	
	public static final String BODY_HOT = "ht";
	public static final String BODY_HOT_TOTAL = "tht";

}
