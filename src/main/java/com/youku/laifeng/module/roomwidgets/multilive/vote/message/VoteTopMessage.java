/*
 * Parses a JSON message string into the top-level roomid and the vi integer from the nested body
 * object; unlike VoteStatusMessage, roomid is read as an int.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.message;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteTopMessage {
    public int roomid;
    public int vi;

    public VoteTopMessage(String message) {
        try {
            JSONObject jsonObject_roomid = new JSONObject(message);
            roomid = jsonObject_roomid.optInt("roomid");
            JSONObject jsonObject_body = jsonObject_roomid.optJSONObject("body");
            vi = jsonObject_body.optInt("vi");
        } catch (JSONException e) {
            // Invalid JSON leaves both fields at 0.
            e.printStackTrace();
        }
    }
}
