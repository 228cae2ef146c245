/*
 * Holds client and device details as public strings, and toString renders them as a JSON object
 * string.
 */
package com.youku.crazytogether.app.modules.im.log.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfo implements Serializable {

	public static final String KEY = "clientInfo";
	/* 定义渠道号  */
	public String channelId;
	/* 定义应用id  */
	public String appId;
	/* 定义应用版本  */
	public String appVersion;
	/* 定义操作系统版本  */
	public String osVersion;
	/* 定义设备唯一标识  */
	public String deviceToken;
	/* 定义用户代理  */
	public String userAgent;

	@Override
	public String toString() {
		// JSONObject.put removes a key whose value is null, so unset fields are left out of the
		// output. A JSONException is printed, and whatever was added up to that point is still
		// returned.
		JSONObject json = new JSONObject();
		try {
			json.put("channelId", channelId);
			json.put("appId", appId);
			json.put("appVersion", appVersion);
			json.put("osVersion", osVersion);
			json.put("deviceToken", deviceToken);
			json.put("userAgent", userAgent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
