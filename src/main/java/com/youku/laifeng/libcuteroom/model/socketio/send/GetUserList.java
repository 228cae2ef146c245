/*
 * Builds a "userlist" send event whose JSON argument carries batch and roomid as strings.
 */
package com.youku.laifeng.libcuteroom.model.socketio.send;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserList extends IOSendEvent
{
	public static final String EVENT_NAME = "userlist";

	/**
	 * These three names are not used by the constructor; only EVENT_NAME is sent.
	 */
	public static final String EVENT_USER_LIST = "userlist";
	public static final String EVENT_USER_COUNT = "usercount";
	public static final String EVENT_COMMAND = "command";

	private String json;
	public GetUserList(String batch, String roomId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("batch",batch);
			obj.put("roomid", roomId);
			// The JSON text is kept in json as well as passed on.
			json = obj.toString();
			setEventAndArgs(EVENT_NAME, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
