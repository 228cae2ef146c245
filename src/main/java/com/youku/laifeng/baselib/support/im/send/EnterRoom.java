/*
 * Puts the five values into one JSON object and stores it under the event name through
 * makeIOSendEvent; no sid is set.
 */
package com.youku.laifeng.baselib.support.im.send;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enters a room on the socket. All five values are sent as JSON strings.
 */
public class EnterRoom extends IOSendEvent {

    public static final String EVENT_NAME = "enter";

    public EnterRoom(String uid, String roomId, String token, String isPushHis, String endpointtype) {
        JSONObject obj = new JSONObject();
        try {
            // org.json's put leaves out a null value, so a null argument gives no key at all.
            obj.put("roomid", roomId);
            obj.put("uid", uid);
            obj.put("token", token);
            obj.put("isPushHis", isPushHis);
            obj.put("endpointtype", endpointtype);
            makeIOSendEvent(EVENT_NAME, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
