/*
 * Parses a vote ranking message (type 35, equal to TYPE_VOTE_TOP), keeping the room id, the body
 * object and the vote id from body key "vi".
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票排名信息
 */
public class VoteTopMessage extends MessageInfo {
    public static final String VOTE_TOP_MSG = "voteTop";
    public static final String BODY_VI = "vi";//id
    private int vi;

    public VoteTopMessage(String msg) {
        type = 35;
        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (msgJson == null) {
            return;
        }
        mRoomId = msgJson.optString("roomid");
        mBody = msgJson.optJSONObject("body");
        // Without a body object, vi stays 0.
        if (mBody != null) {
            vi = mBody.optInt(BODY_VI);
        }
    }

    public int getVi() {
        return vi;
    }
}
