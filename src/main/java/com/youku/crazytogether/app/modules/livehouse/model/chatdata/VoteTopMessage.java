/*
 * Parses a message whose body carries a single integer, vi, which is read once in the constructor.
 * Invalid JSON leaves the room id and body unset, and in that case or when the body is missing, vi
 * stays 0.
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 置顶了某个投票
 */
/*
{"type":"voteTop","roomid":"0","body":{"vi":1}}
 */
public class VoteTopMessage extends MessageInfo {

	public static final String VOTE_TOP_MSG = "voteTop";
	
	public static final String BODY_VI = "vi";
	
	private int vi;
	
	public VoteTopMessage(String jsonStr){
		type = 35;
		JSONObject msg = null;
		try {
			msg = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (msg == null) {
			return;
		}
		
		mRoomId = msg.optString("roomid");
		mBody = msg.optJSONObject("body");
		
		if (mBody != null) {
			vi = mBody.optInt(BODY_VI);
		}
	}
	
	public int getVi() {
		return vi;
	}
	
}
