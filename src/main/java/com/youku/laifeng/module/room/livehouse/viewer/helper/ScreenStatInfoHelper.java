/*
 * Sends a one-shot "ScreenStatInfo" request for a room over the socket client, carrying the room
 * id and the sid issued for that protocol name.
 */
package com.youku.laifeng.module.room.livehouse.viewer.helper;

import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenStatInfoHelper {
    public static void reqScreenStatInfo(int roomid) {
        String sid = SocketIOClient.getInstance().getSid("ScreenStatInfo");
        JSONObject args_obj;
        try {
            args_obj = new JSONObject();
            args_obj.put("roomId", roomid);
            args_obj.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "ScreenStatInfo", args_obj);
        } catch (JSONException e) {
            // A JSON error is printed and the request is not sent.
            e.printStackTrace();
        }
    }
}
