/*
 * Parses a JSON string into an anchor-level chat message. The constructor reads the room id, then
 * reads the level and two bean counts from the nested body object. When the text is not valid JSON
 * or has no body, the defaults remain.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorLevelMessage extends MessageInfo {
    public static final String BODY_NEXT_BEAN = "nb";
    public static final String BODY_HAS_BEAN = "hb";
    public static final String BODY_GAIN_BEAN = "gb";
    public static final String BODY_ANCHOR_LEVEL = "cl";
    public static final String ANCHOR_LEVEL_MESSAGE = "levelMsg";

    /**
     * Stays 0 when parsing fails or the body has no cl key, because optInt then falls back to 0;
     * the two public bean counts likewise stay 0.
     */
    private int level = 0;
    public long nextBean;
    public long hasBean;

    public AnchorLevelMessage(String rawData) {
        type = TYPE_LEVEL;
        JSONObject realData = null;
        try {
            realData = new JSONObject(rawData);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
        if(null != realData) {
            mRoomId = realData.optString(ROOM_ID);
            mBody = realData.optJSONObject(BODY);
            if(null != mBody) {

                level = mBody.optInt(BODY_ANCHOR_LEVEL);
                nextBean = mBody.optLong(BODY_NEXT_BEAN);
                hasBean = mBody.optLong(BODY_HAS_BEAN);
            }
        }
    }

    public int getAnchorLevel() {
        return level;
    }
}
