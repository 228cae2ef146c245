/*
 * Builds a chat message of type 21 from a JSON string, taking the room id from "roomid" and the
 * body object from "body".
 */
package com.youku.laifeng.module.roomwidgets.common.model;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomHotMessage extends MessageInfo {

    public static final String BODY_HOT="ht";
    public static final String BODY_HOT_TOTAL="tht";

    public RoomHotMessage(String hotMsg) {
        type=21;
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject(hotMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On malformed JSON the error is only printed, and the room id and body keep the values
        // MessageInfo gives them.
        if (jsonObject != null) {
            mRoomId = jsonObject.optString("roomid");
            mBody=jsonObject.optJSONObject("body");
        }
    }
}
