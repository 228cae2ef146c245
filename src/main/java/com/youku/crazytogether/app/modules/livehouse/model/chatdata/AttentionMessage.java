/*
 * Message of type 22 holding a count read from the "an" key of its body.
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONObject;

public class AttentionMessage extends MessageInfo{

	public AttentionMessage(String messageSrc){
		super();
		super.type = 22;
		JSONObject object = null;
		try {
			object = new JSONObject(messageSrc);
			if(object != null){
				super.mRoomId = object.optString("roomid");
				super.mBody = object.optJSONObject("body");
				// A missing body makes this line throw, and the catch below absorbs it, leaving
				// the count at 0. A body present without "an" also gives 0.
				attentionCount = super.mBody.optInt(BODY_ATTENTION_NUM);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public static final String BODY_ATTENTION_NUM = "an";
	
	private int attentionCount = 0;

	public int getAttentionCount() {
		return attentionCount;
	}
}
