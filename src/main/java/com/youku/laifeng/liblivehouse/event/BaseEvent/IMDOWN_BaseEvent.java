/*
 * Holds an IM down operation's JSON arguments and tells whether they name a given room, or a given
 * room and target user. parse must run before either check; until then, or after unparsable text,
 * both checks return false.
 */
package com.youku.laifeng.liblivehouse.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
* IM的Down操作个性化Event
*/

public class IMDOWN_BaseEvent {
	private JSONObject m_ArgsJSObj;
	
	private static final String JSON_ROOM_ID = "roomid";
	private static final String JSON_TARGET_USER_ID = "targetuserid";
	
	protected void parse(String responseArgs) {
		try {
			m_ArgsJSObj = new JSONObject(responseArgs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public boolean checkOPT(String roomid) {
		boolean result = false;
		try {
			// A null room id or unparsed arguments throw inside the try and give false, and a
			// missing key reads as empty text.
			result = roomid.equals(m_ArgsJSObj.optString(JSON_ROOM_ID));
		} catch (Exception e) {
		}
		return result;
	}
	
	public boolean checkOPT(String roomid, String uid) {
		boolean result = false;
		try {
			if (roomid.equals(m_ArgsJSObj.optString(JSON_ROOM_ID)) && uid.equals(m_ArgsJSObj.optString(JSON_TARGET_USER_ID))) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
}
