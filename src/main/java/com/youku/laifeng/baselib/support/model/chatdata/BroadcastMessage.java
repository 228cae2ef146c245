/*
 * Turns a broadcast start/stop push into a standalone object, not a MessageInfo, exposing the room
 * id, play state, stream uk and screen id. Bad JSON leaves the field defaults: room and screen -1,
 * st 0 and an empty uk. Otherwise every field is read from the parsed object.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMessage{

    // 消息类型
    public static final String BROADCAST_MESSAGE = "broadcast";
    // 房间ID
    public static final String ROOM_ID = "roomid";
    // 消息体
    public static final String BODY = "body";
    // 0:stop 1:start
    public static final String BODY_START = "st";
    public static final String BODY_UK = "uk";
    public static final String BODY_SCREEN_ID = "sci";

    private int st = 0;
    private String streamUK = "";
    private long screenId = -1;
    private long roomId = -1;
    
    public BroadcastMessage(String msg) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        roomId = jsonObject.optLong(ROOM_ID);
        JSONObject subjsonObject = jsonObject.optJSONObject(BODY);
        if (subjsonObject == null) {
            // A missing body becomes an empty object, so the reads below still run and give 0, ""
            // and 0.
            subjsonObject = new JSONObject();
        }
        st = subjsonObject.optInt(BODY_START);
        streamUK = subjsonObject.optString(BODY_UK);
        screenId = subjsonObject.optLong(BODY_SCREEN_ID);
    }

    public boolean getPlayStatus() {
        // True only when st is exactly 1; 0 or any other value means stopped.
        return st == 1 ? true : false;
    }

    public String getUK() {
        return streamUK;
    }
    
    public long getScreenId() {
        return screenId;
    }

    public long getRoomId() {
        return roomId;
    }
}
