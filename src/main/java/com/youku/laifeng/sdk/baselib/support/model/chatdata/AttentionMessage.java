/*
 * Builds an attention message from a JSON string by copying the room id and reading the attention
 * count from the body object; any exception raised while parsing is logged and leaves the count at
 * 0.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONObject;

public class AttentionMessage extends MessageInfo {

    public static final String ATTENTION_MSG = "attention";
    public static final String BODY_ATTENTION_NUM = "an";
    
    private int attentionCount = 0;
    
    public AttentionMessage(String rawData) {
        type = TYPE_ATTENTION;
        try {
            JSONObject realData = new JSONObject(rawData);
            if(null != realData) {
                mRoomId = realData.optString(ROOM_ID);
                mBody = realData.optJSONObject(BODY);
                // If the body is absent this call throws, and the catch below absorbs it, so the
                // room id set just above is kept while the count stays 0.
                attentionCount = mBody.optInt(BODY_ATTENTION_NUM);
            }            
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    public int getAttentionCount() {
        return attentionCount;
    }

}
