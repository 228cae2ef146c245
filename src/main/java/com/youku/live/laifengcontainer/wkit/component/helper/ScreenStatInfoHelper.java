/*
 * Sends a "ScreenStatInfo" up-message for a room over the shared SocketIOClient, and only prints
 * the error if building the JSON body fails.
 */
package com.youku.live.laifengcontainer.wkit.component.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenStatInfoHelper {
    private static transient IpChange $ipChange;

    public static void reqScreenStatInfo(String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "40862")) {
            $ipChange.ipc$dispatch("40862", new Object[]{roomId});
        } else {
            // The sid is fetched once for this event name, so the same value goes into the body as
            // "_sid" and is passed as sendUp's first argument.
            final String _sid = SocketIOClient.getInstance().getSid("ScreenStatInfo");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("roomId", roomId);
                //将sid放入上行消息
                jsonObject.put("_sid", _sid);
                SocketIOClient.getInstance().sendUp(_sid, "ScreenStatInfo", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
