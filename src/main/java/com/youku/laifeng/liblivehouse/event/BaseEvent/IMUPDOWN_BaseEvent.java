/*
 * Holds an IM up or down operation's JSON arguments, checks that they name a given room and target
 * user, and keeps the sid found in their body object. parse must run before checkOPT, which
 * otherwise returns false.
 */
package com.youku.laifeng.liblivehouse.event.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
* IM的UpDown操作个性化Event
*/

public class IMUPDOWN_BaseEvent {
	private JSONObject m_ArgsJSObj;
	private String m_Sid = "";
	
	private static final String JSON_ROOM_ID = "roomid";
	private static final String JSON_TARGET_USER_ID = "targetuserid";
	private static final String JSON_BODY = "body";
	private static final String JSON_SID = "_sid";
	 
	protected void parse(String responseArgs) {
		try {
			m_ArgsJSObj = new JSONObject(responseArgs);
			JSONObject body = m_ArgsJSObj.optJSONObject(JSON_BODY);
			// Without a body object the sid keeps its earlier value, which is empty unless setSid
			// changed it.
			if (body != null) {
				m_Sid = body.optString(JSON_SID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
	
	public String getSid() {
		return m_Sid;
	}
	
	protected void setSid(String sid) {
		m_Sid = sid;
	}
}
