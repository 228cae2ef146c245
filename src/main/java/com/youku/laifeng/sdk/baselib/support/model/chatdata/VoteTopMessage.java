/*
 * Parses a vote-top JSON string into a message of type 35, which is the TYPE_VOTE_TOP code, and
 * keeps the room id, the body and the integer vote id from its vi key.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票置顶弹幕
 */

public class VoteTopMessage extends MessageInfo {

    public transient  static volatile IpChange $ipChange;

    public static final String BODY_VI = "vi";

    public static final String VOTE_TOP_MSG = "voteTop";

    private int voteId;

    public VoteTopMessage(String data){
        this.type = 35;
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject(data);
        } catch (JSONException e) {
            a_2.p(e);
        }
        if (jsonData != null){
            this.mRoomId = jsonData.optString("roomid");
            this.mBody = jsonData.optJSONObject("body");
            if(mBody != null){
                // voteId stays 0 when the JSON fails to parse or when the body or its vi key is
                // missing.
                this.voteId = mBody.optInt(BODY_VI);
            }
        }
    }

    public int getVi() {

        // When this static field is non-null, the call goes to its ipc$dispatch method with a
        // signature string and this instance, and that result is returned instead of the parsed
        // vote id.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getVi.()I", new Object[]{this})).intValue();
        }

        return voteId;
    }

}
