/*
 * Builds the socket event that joins a room: the five arguments become one JSON object, which is
 * sent as text under the event name "enter".
 */
package com.youku.laifeng.libcuteroom.model.socketio.send;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterRoom extends IOSendEvent
{
	public static final String EVENT_NAME = "enter";

	private String json;
	public EnterRoom(String uid,String roomId,String token,String isPushHis,String endpointtype)
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("roomid",roomId);
			obj.put("uid", uid);
			obj.put("token", token);
			obj.put("isPushHis", isPushHis);
			obj.put("endpointtype", endpointtype);
			json = obj.toString();
			setEventAndArgs(EVENT_NAME, json);

		} catch (JSONException e) {
			// If a put throws, setEventAndArgs is never reached, so event and args stay null.
			e.printStackTrace();
		}

	}
}
