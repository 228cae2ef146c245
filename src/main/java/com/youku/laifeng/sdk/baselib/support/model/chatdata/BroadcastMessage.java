/*
 * Parses a broadcast-status JSON string into a room id, a play flag, a stream key and a screen id.
 * Unlike the other message classes here it does not extend MessageInfo, so it declares its own
 * roomid and body keys. Invalid JSON leaves every field at its declared default.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastMessage {

    public static final String BODY_SCREEN_ID = "sci";
    public static final String BODY_UK = "uk";
    public static final String BODY_START = "st";
    public static final String ROOM_ID = "roomid";
    public static final String BODY = "body";

    public static final String BROADCAST_MESSAGE = "broadcast";
    
    private int st = 0;
    private String streamUK = "";
    private int screenId = -1;
    private int roomId = -1;

    public BroadcastMessage(String rawData) {
        JSONObject realData = null;
        try {
            realData = new JSONObject(rawData);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
        if(null != realData) {
            roomId = realData.optInt(ROOM_ID);
            JSONObject body = realData.optJSONObject(BODY);
            // A missing body is replaced by an empty object so the three reads below yield 0, an
            // empty string and 0 instead of failing; screenId therefore becomes 0 rather than
            // keeping its -1 default.
            if (body == null) {
                body = new JSONObject();
            }
            st = body.optInt(BODY_START);
            streamUK = body.optString(BODY_UK);
            screenId = body.optInt(BODY_SCREEN_ID);
        }
    }

    /**
     * True only when st is exactly 1; for example st 0 or st 2 both report not playing.
     */
    public boolean getPlayStatus() {
        return st == 1;
    }

    public String getUK() {
        return streamUK;
    }

    public int getScreenId() {
        return screenId;
    }

    public int getRoomId() {
        return roomId;
    }
}
