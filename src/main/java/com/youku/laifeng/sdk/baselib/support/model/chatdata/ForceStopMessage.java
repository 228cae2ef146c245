/*
 * Parses a force-stop JSON string into public target user id, room id and reason fields. It sets
 * none of the inherited type, mRoomId or mTargetuserId and keeps its values in its own fields
 * instead.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceStopMessage extends MessageInfo {
    public static final String FORCE_STOP_MESSAGE = "forceStop";
    public static final String BODY_R = "r";

    public String reason;
    public String targetUserId;
    public String roomId;

    public ForceStopMessage(String rawData) {
        // These are set before parsing so that a JSON error leaves empty strings rather than
        // nulls.
        targetUserId = "";
        roomId = "";
        reason = "";
        JSONObject realData = null;
        try {
            realData = new JSONObject(rawData);
            targetUserId = realData.optString(TARGET_USER_ID, "");
            roomId = realData.optString(ROOM_ID, "");
            mBody = realData.optJSONObject(BODY);
            reason = mBody.optString(BODY_R);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
    }
}
