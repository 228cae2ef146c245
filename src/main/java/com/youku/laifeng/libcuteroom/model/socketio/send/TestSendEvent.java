/*
 * Builds a "testhello" send event carrying the same batch and roomid JSON payload that GetUserList
 * sends under "userlist"; only the event name differs.
 */
package com.youku.laifeng.libcuteroom.model.socketio.send;

import org.json.JSONException;
import org.json.JSONObject;

public class TestSendEvent extends IOSendEvent
{
	public static final String EVENT_NAME = "testhello";

	/**
	 * The constructor does not use these names; only EVENT_NAME is sent.
	 */
	public static final String EVENT_USER_LIST = "userlist";
	public static final String EVENT_USER_COUNT = "usercount";
	public static final String EVENT_COMMAND = "command";

	private String json;
	public TestSendEvent(String batch, String roomId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("batch",batch);
			obj.put("roomid", roomId);
			json = obj.toString();
			setEventAndArgs(EVENT_NAME, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
