/*
 * Reads a force-stop push. The target user and room id come from the top level and default to "",
 * and the reason "r" comes from the body. A JSON parse failure leaves all three as "".
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceStopMessage extends MessageInfo {
    public static final String FORCE_STOP_MESSAGE = "forceStop";
    public String targetUserId = "";
    public String roomId = "";

    // 原因
    public static final String BODY_R = "r";
    public String reason = "";

    public ForceStopMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            targetUserId = jsonObject.optString("targetuserid", "");
            roomId = jsonObject.optString("roomid", "");

            mBody = jsonObject.optJSONObject("body");
            reason = mBody.optString(BODY_R);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
