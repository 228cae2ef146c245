/*
 * Holds the nickname returned after a successful change and maps it to and from JSON. toJson
 * extends the parent's JSON with a content object, and parseFrom reads content, resultCode and
 * resultMsg back from the same shape.
 */
package com.youku.passport.result;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.api.result.AbsResult2;

import org.json.JSONObject;

public class ModifyNicknameResult extends AbsResult2 {
	private static transient IpChange $ipChange;
	public String mModifySuccessedNickname; // 修改成功后的昵称

	@Override
	public JSONObject toJson() {
		IpChange ipChange = $ipChange;
		// When the dispatcher reports support for this id, its return value replaces the body
		// below.
		if (AndroidInstantRuntime.support(ipChange, "55915")) {
			return (JSONObject) ipChange.ipc$dispatch("55915",
					new Object[] { this });
		}
		JSONObject json = null;
		try {
			json = super.toJson();

			JSONObject jsonContent = new JSONObject();
			if (!TextUtils.isEmpty(mModifySuccessedNickname)) {
				jsonContent.put("nickname", mModifySuccessedNickname);
			}
			// Once reached, content is written even when no nickname is set, as an empty object.
			json.put("content", jsonContent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json;
	}

	public void parseFrom(JSONObject json) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "55916")) {
			ipChange.ipc$dispatch("55916", new Object[] { this, json });
			return;
		}
		if (json == null) {
			return;
		}
		try {
			// Missing or null keys leave current values as they are; for example, content
			// {"nickname":"abc"} sets the nickname to abc.
			if (!json.isNull("content")) {
				String content = json.optString("content");
				if (!TextUtils.isEmpty(content)) {
					JSONObject jsonContent = new JSONObject(content);
					if (!jsonContent.isNull("nickname")) {
						mModifySuccessedNickname = jsonContent
								.optString("nickname");
					}
				}
			}
			// These are read after content, so content text that fails to parse skips them through
			// the catch.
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
