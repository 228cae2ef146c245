/*
 * Builds a top-notice chat message of type 32 from a JSON string, keeping the room id, the body
 * object and the body's m text.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class TopNoticeMessage extends MessageInfo {
    public static transient volatile IpChange $ipChange;
    public static final String BODY_MSG = "m";
    public static final String BODY_TIME = "t";
    public static final String TOP_NOTICE_MESSAGE = "topNoticeMessage";

    public TopNoticeMessage(String dataString) {
        this.type = 32;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(dataString);
        } catch (JSONException e) {
            a_2.p(e);
        }
        // A parse failure leaves jsonObj null and no field assigned; a missing body returns before
        // mMessageDetail is assigned.
        if (jsonObj != null) {
            this.mRoomId = jsonObj.optString("roomid");
            this.mBody = jsonObj.optJSONObject("body");
            if (this.mBody == null) return;
            this.mMessageDetail = this.mBody.optString("m");
        }
    }
}
