package com.youku.laifeng.baselib.support.im.send;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes to (or leaves) a pushed user list of the room; isSub is sent as a JSON string.
 */
public class SubscribeUserList extends IOSendEvent {

    public static final String EVENT_NAME = "subscribe";

    public SubscribeUserList(String msgName, String isSub) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgName", msgName);
            obj.put("isSub", isSub);
            makeIOSendEvent(EVENT_NAME, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
