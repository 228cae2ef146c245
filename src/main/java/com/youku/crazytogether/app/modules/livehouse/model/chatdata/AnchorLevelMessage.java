/*
 * Message of type 33 carrying a level and two bean totals, read from the body object of the JSON
 * text. If the text does not parse or has no body, level, nextBean and hasBean stay 0.
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorLevelMessage extends MessageInfo{

	public AnchorLevelMessage(String messageSrc){
		super();
		super.type = 33;
		JSONObject object = null;
		try {
			object = new JSONObject(messageSrc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(object != null){
			super.mRoomId = object.optString("roomid");
			super.mBody = object.optJSONObject("body");
			if(super.mBody != null){
				// optInt and optLong return 0 for a missing or non-numeric key. For example, body
				// {"cl":5} gives level 5 and both bean totals 0.
				level = super.mBody.optInt(BODY_ANCHOR_LEVEL);
				nextBean = super.mBody.optLong(BODY_NEXT_BEAN);
				hasBean = super.mBody.optLong(BODY_HAS_BEAN);
			}
						
		}
	}
	
	public static final String BODY_ANCHOR_LEVEL = "cl";
	public static final String BODY_NEXT_BEAN = "nb";
	public static final String BODY_HAS_BEAN = "hb";
	public static final String BODY_GAIN_BEAN = "gb";
	
	public long nextBean;
	public long hasBean;
	private int level = 0;

	public int getAnchorLevel() {
		return level;
	}

	
}
