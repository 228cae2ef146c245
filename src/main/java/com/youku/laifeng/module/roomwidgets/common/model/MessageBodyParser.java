package com.youku.laifeng.module.roomwidgets.common.model;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a pushed room message only for its room id and body, whose fields are then read by key
 * (getBodyValueByKey).
 */
public class MessageBodyParser extends MessageInfo {

    public MessageBodyParser(String message) {
        JSONObject jsonobj = null;
        try {
            jsonobj = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparseable input leaves the room id "" and the body null.
        if (jsonobj == null) {
            return;
        }
        mRoomId = jsonobj.optString(ROOM_ID);
        mBody = jsonobj.optJSONObject(BODY);
    }
}
