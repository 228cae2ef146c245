/*
 * Parses a popular-screen JSON string, keeping only the room id and the raw body object; callers
 * look up the four body keys themselves, for example through getBodyValueByKey.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularScreenMessage extends MessageInfo {
    public static final String POPULAR_SCREEN_MESSAGE = "popular_screen";
    public static final String BODY_AN = "an";
    public static final String BODY_PMT = "pmt";
    public static final String BODY_PMS = "pms";
    public static final String BODY_RID = "rid";

    public PopularScreenMessage(String rawData) {
        // Reuses the TYPE_FLASHINFO code, so getType returns the same value here as for a
        // FlashInfoMessage.
        type = TYPE_FLASHINFO;
        JSONObject realData = null;
        try {
            realData = new JSONObject(rawData);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
        if (null != realData) {
            mRoomId = realData.optString(ROOM_ID);
            mBody = realData.optJSONObject(BODY);
        }
    }

}
