/*
 * Parses a room kick-out chat message from a JSON string into public fields: the top-level
 * targetuserid and roomid, plus the name, numeric id and message text from its body object. All
 * parsing happens in the constructor, and toString renders those five fields unless $ipChange is
 * set, in which case the call goes to ipc$dispatch.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;

import org.json.JSONObject;

public class RoomKickOutMessageNewV30 extends MessageInfo {
    public static transient volatile IpChange $ipChange;
    public static final String BODY_ID = "i";
    public static final String BODY_MSG = "m";
    public static final String BODY_NAME = "n";
    public static final String KICK_OUT_MESSAGE_ALL = "userRoomKickoutAll";
    public static final String KICK_OUT_MESSAGE_V2 = "userRoomKickoutV2";
    public long i;
    public String m;
    public String n;
    public String roomId;
    public String targetUserId;

    /**
     * Fields are preset to empty strings so a parse failure leaves them non-null. The catch takes
     * every exception, so if there is no body (mBody null), parsing stops after roomId and n, i
     * and m keep their defaults.
     */
    public RoomKickOutMessageNewV30(String dataString) {
        this.n = "";
        this.m = "";
        this.targetUserId = "";
        this.roomId = "";
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            this.targetUserId = jsonObject.optString("targetuserid", "");
            this.roomId = jsonObject.optString("roomid", "");
            this.mBody = jsonObject.optJSONObject("body");
            this.n = this.mBody.optString(BODY_NAME, "");
            this.i = this.mBody.optLong(BODY_ID, 0);
            this.m = this.mBody.optString(BODY_MSG, "");
        } catch (Exception e) {
            a_2.p(e);
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "RoomKickOutMessageNewV30{n='" + this.n + '\'' + ", i=" + this.i + ", m='" + this.m + '\'' + ", targetUserId='" + this.targetUserId + '\'' + ", roomId='" + this.roomId + '\'' + '}';
        }
        return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
    }
}
