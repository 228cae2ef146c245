/*
 * Reports a successful share over the socket client under the protocol name the caller passes,
 * with the room id as "r", the type as "tp" and the sid issued for that protocol.
 */
package com.youku.laifeng.module.room.livehouse.viewer.helper;

import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCommunityHelper {
    public static void requestShareSuccess(int roomid, int type, String proco) {
        String sid = SocketIOClient.getInstance().getSid(proco);
        JSONObject args_obj;
        try {
            args_obj = new JSONObject();
            //roomId
            args_obj.put("r", roomid);
            args_obj.put("tp", type);
            args_obj.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, proco, args_obj);
        } catch (JSONException e) {
            // A JSON error is printed and the report is not sent.
            e.printStackTrace();
        }
    }
}
