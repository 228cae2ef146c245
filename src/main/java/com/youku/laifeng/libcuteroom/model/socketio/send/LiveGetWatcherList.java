/*
 * Builds a send event with a caller-chosen name and JSON argument holding integers o and l; for
 * example o=0, l=20 gives fields o 0 and l 20.
 */
package com.youku.laifeng.libcuteroom.model.socketio.send;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGetWatcherList extends IOSendEvent
{
	private String json;

	public LiveGetWatcherList(int o,int l, String eventName)
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("o",o);
			jsonObject.put("l", l);
			json = jsonObject.toString();
			setEventAndArgs(eventName, json);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
