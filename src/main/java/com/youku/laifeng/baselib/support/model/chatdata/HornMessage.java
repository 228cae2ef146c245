/*
 * Turns a horn chat frame, given as JSON text, into a horn message, or rebuilds one from a big
 * gift message. The text constructor reads the room id and body object. It keeps the raw text in
 * content and a shortened nickname in nickName. It then rewrites mMessageDetail as "name : text"
 * for display. It sets mGetOrPost to MSG_POST when the body's sender id equals the logged-in
 * user's id. The gift constructor instead builds a new body object from the gift's values.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import com.youku.laifeng.baselib.support.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HornMessage extends MessageInfo {
	public static final String HORN_MESSAGE = "hornMessage";
	public static final String BODY_MSG = "m";
	public static final String BODY_NAME = "n";
	public static final String BODY_ID = "i";
	public static final String BODY_FACE = "f";
	public static final String BODY_TIME = "t";
	public static final String BODY_ANCHOR_LEVEL = "al";
	public static final String BODY_LEVEL = "l";
	public static final String BODY_GUANFANG = "gf";
	public static final String BODY_XINGBIE = "gd";

	public String nickName;
	public String faceUrl;
	public String content;

	public HornMessage(String message) {
		type = TYPE_HORN;
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When the text is not valid JSON, only type has been set and every other field keeps its
		// default.
		if(jsonobj == null) return ;
		mRoomId = jsonobj.optString(ROOM_ID);
		mBody = jsonobj.optJSONObject(BODY);
		mMessageDetail = mBody.optString(BODY_MSG);
		// content is taken before mMessageDetail gets the name prefix, so it holds only the
		// message text.
		content = mMessageDetail;
		faceUrl = mBody.optString(BODY_FACE);
		// Names longer than seven characters are cut; for example "abcdefghij" gives nickName
		// "abcdefg..." and detail "abcdefg... : hello".
		if(mBody.optString(BODY_NAME).length() > 7){
			nickName = mBody.optString(BODY_NAME).substring(0,7)+"...";
			mMessageDetail = mBody.optString(BODY_NAME).substring(0, 7)+"... : "+mMessageDetail;
		}else{
			nickName = mBody.optString(BODY_NAME);
			mMessageDetail = mBody.optString(BODY_NAME)+" : "+mMessageDetail;
		}

		// The id check runs only when user info exists; otherwise mGetOrPost keeps its inherited
		// value.
		if (UserInfo.getInstance().getUserInfo() != null
				&& UserInfo.getInstance().getUserID().equals(mBody.optString(BODY_ID)))
			mGetOrPost = MSG_POST;
	}
	/**
	 * Copies room id, name, time and gender from the gift and maps its "g" value to the anchor
	 * level key. It fixes the body id to "sendBigGift" and sets the level to empty.
	 */
	public HornMessage(BigGiftMessage message) {
		type = TYPE_HORN;
		JSONObject jsonobj = null;
		mRoomId = message.getBodyValueByKey(ROOM_ID);
		int size = Integer.valueOf(message.getBodyValueByKey("r"));
		if (size < 100) {
			Integer.valueOf(message.getBodyValueByKey("q")).intValue();
		}
		try {
			jsonobj = new JSONObject();
			jsonobj.put(ROOM_ID, message.getBodyValueByKey(ROOM_ID));
			JSONObject jsonBody = new JSONObject();
			jsonBody.put(BODY_NAME,message.getBodyValueByKey(BODY_NAME));
			jsonBody.put(BODY_ANCHOR_LEVEL, message.getBodyValueByKey("g"));
			jsonBody.put(BODY_XINGBIE, message.getBodyValueByKey(BODY_XINGBIE));
			jsonBody.put(BODY_LEVEL, "");
			jsonBody.put(BODY_TIME,message.getBodyValueByKey(BODY_TIME));
			jsonBody.put(BODY_ID,"sendBigGift");
			jsonBody.put(BODY_MSG,mMessageDetail);
			jsonobj.put(BODY, jsonBody);
			// Only the body is kept; the outer object holding the room id is not stored.
			mBody = jsonBody;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
