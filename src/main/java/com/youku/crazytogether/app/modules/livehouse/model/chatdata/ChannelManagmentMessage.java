/*
 * Message of type 38 whose detail is the quoted name from "n", two spaces, then the text from "m".
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONObject;

public class ChannelManagmentMessage extends MessageInfo {

	public ChannelManagmentMessage(String messageSrc) {
		super();
		super.type = 38;
		JSONObject object = null;
		try {
			object = new JSONObject(messageSrc);
			super.mBody = object.optJSONObject("body");
			// For example, n=Ann and m=left give "Ann" in quotes, two spaces, then left. Missing
			// keys become empty strings, and a parse failure or missing body skips this
			// assignment.
			super.mMessageDetail = String.format("\"%1$s\"  %2$s", super.mBody.optString(BODY_NAME, ""), super.mBody.optString(BODY_MSG, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static final String BODY_NAME = "n";
	public static final String BODY_MSG = "m";
	public static final String BODY_ID = "i";

}
