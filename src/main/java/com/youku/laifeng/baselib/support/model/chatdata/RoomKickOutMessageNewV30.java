/*
 * Parses a room kick-out frame into plain fields: target user id and room id from the top level,
 * and name, numeric id and message from the body. The string fields start as empty strings and i
 * as 0, so a frame that fails partway leaves the fields it never reached at these defaults.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONObject;

public class RoomKickOutMessageNewV30 extends MessageInfo {
    public static final String KICK_OUT_MESSAGE_V2 = "userRoomKickoutV2";
    public static final String KICK_OUT_MESSAGE_ALL = "userRoomKickoutAll";
    public static final String BODY_NAME = "n";
    public static final String BODY_ID = "i";
    public static final String BODY_MSG = "m";

    public String n = "";
    public String m = "";
    public String targetUserId = "";
    public String roomId = "";
    public long i;

    public RoomKickOutMessageNewV30(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            targetUserId = jsonObject.optString(TARGET_USER_ID, "");
            roomId = jsonObject.optString(ROOM_ID, "");
            mBody = jsonObject.optJSONObject(BODY);
            n = mBody.optString(BODY_NAME, "");
            // The body id is read as a long and becomes 0 when absent or not numeric.
            i = mBody.optLong(BODY_ID, 0);
            m = mBody.optString(BODY_MSG, "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Lists the parsed fields for logging; inherited fields are left out.
        return "RoomKickOutMessageNewV30{" +
                "n='" + n + '\'' +
                ", i=" + i +
                ", m='" + m + '\'' +
                ", targetUserId='" + targetUserId + '\'' +
                ", roomId='" + roomId + '\'' +
                '}';
    }
}
