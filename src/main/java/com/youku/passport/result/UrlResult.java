/*
 * Holds a URL taken from a response and maps it to and from JSON, where the URL sits under content
 * beside the parent's result fields.
 */
package com.youku.passport.result;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.api.result.AbsResult2;

import org.json.JSONObject;

/**
 * 取得Url的响应结果
 */
public class UrlResult extends AbsResult2 {

	private static transient IpChange $ipChange;
	public String url;

	@Override
	public JSONObject toJson() {
		IpChange ipChange = $ipChange;
		// A supporting dispatcher takes over the call, and its result is returned instead.
		if (AndroidInstantRuntime.support(ipChange, "55913")) {
			return (JSONObject) ipChange.ipc$dispatch("55913",
					new Object[] { this });
		}
		JSONObject json = null;
		try {
			json = super.toJson();

			// An empty or null url still yields an empty content object.
			JSONObject jsonContent = new JSONObject();
			if (!TextUtils.isEmpty(url)) {
				jsonContent.put("url", url);
			}
			json.put("content", jsonContent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json;
	}

	public void parseFrom(JSONObject json) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "55914")) {
			ipChange.ipc$dispatch("55914", new Object[] { this, json });
			return;
		}
		if (json == null) {
			return;
		}
		try {
			if (!json.isNull("content")) {
				// optString returns text for either a nested object or a string, so both forms can
				// be reparsed here.
				String content = json.optString("content");
				if (!TextUtils.isEmpty(content)) {
					JSONObject jsonContent = new JSONObject(content);
					if (!jsonContent.isNull("url")) {
						url = jsonContent.optString("url");
					}
				}
			}
			// The result code is kept only when present and not null.
			if (!json.isNull("resultCode")) {
				setResultCode(json.optInt("resultCode"));
			}
			if (!json.isNull("resultMsg")) {
				setResultMsg(json.optString("resultMsg"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
