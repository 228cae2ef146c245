/*
 * Builds a chat message from a raw JSON response string, always tagging it with type 21 and
 * copying the room id and body object when the string parses.
 */
package com.youku.laifeng.lib.roomwidgets.common.model;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomHotMessage extends MessageInfo {

    public static final String BODY_HOT = "ht";
    public static final String BODY_HOT_TOTAL = "tht";

    public RoomHotMessage(String responseStr) {
        type = 21;
        JSONObject obj = null;
        try {
            obj = new JSONObject(responseStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj != null) {
            mRoomId = obj.optString("roomid");
            mBody = obj.optJSONObject("body");
        }
    }
}
