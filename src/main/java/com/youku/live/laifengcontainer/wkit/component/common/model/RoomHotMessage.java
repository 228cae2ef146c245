/*
 * Builds a chat message of type 21 from a JSON string, copying "roomid" into mRoomId and the
 * "body" object into mBody.
 */
package com.youku.live.laifengcontainer.wkit.component.common.model;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomHotMessage extends MessageInfo {
    public static final String BODY_HOT = "ht";
    public static final String BODY_HOT_TOTAL = "tht";

    public RoomHotMessage(String s){
        super();
        super.type = 21;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON still leaves type set to 21 but does not touch the room id or body; a
        // missing "roomid" gives "", and a missing or non-object "body" gives null.
        if (jsonObject == null) return;
        super.mRoomId = jsonObject.optString("roomid");
        super.mBody = jsonObject.optJSONObject("body");
    }
}
