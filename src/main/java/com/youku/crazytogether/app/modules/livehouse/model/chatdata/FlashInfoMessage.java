/*
 * Message of type 21 describing a stream change. It copies the play message, screen flag and
 * stream alias, definition, token, key and screen id out of the body. getPlayStatus is true only
 * when the play message is exactly "start".
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashInfoMessage extends MessageInfo {

	public FlashInfoMessage(String messageSrc) {
		super();
		super.type = 21;
		JSONObject object = null;
		try {
			object = new JSONObject(messageSrc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (object != null) {
			super.mRoomId = object.optString("roomid");
			super.mBody = object.optJSONObject("body");
			playMsg = super.mBody.optString(BODY_MSG);
			screenNew = super.mBody.optString(BODY_SCREEN_NEW);
			streamAlise = super.mBody.optString(BODY_STREAM_ALIAS);
			// When the body exists, optInt returns 0 for a missing key and replaces the field
			// defaults. Definition 1 and screen id -1 survive only when the text fails to parse.
			streamDefinition = super.mBody.optInt(BODY_STREAM_DEFINITION);
			streamToken = super.mBody.optString(BODY_STREAM_TOKEN);
			streamUK = super.mBody.optString(BODY_STREAM_UK);
			screenId = super.mBody.optInt(BODY_STREAM_SCREEN_ID);
		}

	}

	private static final String START = "start";

	public static final String BODY_MSG = "m";
	public static final String BODY_SCREEN_NEW = "in";
	public static final String BODY_SCREEN_ID = "sci";

	public static final String BODY_STREAM_ALIAS = "ln";
	public static final String BODY_STREAM_DEFINITION = "d";
	public static final String BODY_STREAM_TOKEN = "k";
	public static final String BODY_STREAM_UK = "uk";
	/**
	 * Same key as BODY_SCREEN_ID, so both constants name the same body field.
	 */
	public static final String BODY_STREAM_SCREEN_ID = "sci";

	private String playMsg = "";
	private String screenNew = "";
	private String streamAlise = "";
	private int streamDefinition = 1;
	private String streamToken = "";
	private String streamUK = "";
	private int screenId = -1;

	public boolean getPlayStatus() {
		// optString returns "" rather than null for missing keys, so playMsg is never null when
		// this compares it.
		return playMsg.equals(START);
	}

	public String getScreenNew() {
		return screenNew;
	}

	public int getStreamDefinition() {
		return streamDefinition;
	}

	public String getStreamAlise() {
		return streamAlise;
	}

	public String getStreamToken() {
		return streamToken;
	}

	public String getStreamUK() {
		return streamUK;
	}

	public int getScreenId() {
		return screenId;
	}

}
