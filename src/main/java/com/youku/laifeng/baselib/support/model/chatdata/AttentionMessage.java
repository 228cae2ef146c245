/*
 * Parses an attention push into a message of type 22 carrying the room id, the body and the total
 * attention count.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONObject;

public class AttentionMessage extends MessageInfo {

    // 关注总数
    public static final String BODY_ATTENTION_NUM = "an";

    // 关注消息
    public static final String ATTENTION_MSG = "attention";
    private int attentionCount = 0;

    public AttentionMessage(String msg) {
        type = 22;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
            mRoomId = jsonObject.optString("roomid");
            mBody = jsonObject.optJSONObject("body");
            // 关注消息里带的关注总数
            attentionCount = mBody.optInt(BODY_ATTENTION_NUM);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    public int getAttentionCount() {
        return attentionCount;
    }
}
