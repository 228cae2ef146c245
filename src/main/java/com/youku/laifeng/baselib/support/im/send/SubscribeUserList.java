/*
 * Builds a socket send event named "subscribe" whose argument is JSON text with the string fields
 * msgName and isSub.
 */
package com.youku.laifeng.baselib.support.im.send;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeUserList extends IOSendEvent
{
	public static final String EVENT_NAME = "subscribe";

	private String json;
	public SubscribeUserList(String msgName, String isSub)
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("msgName",msgName);
			obj.put("isSub", isSub);
			json = obj.toString();
			makeIOSendEvent(EVENT_NAME, json);

		} catch (JSONException e) {
			// On failure the error is only printed and no event is made.
			e.printStackTrace();
		}
	}
}
