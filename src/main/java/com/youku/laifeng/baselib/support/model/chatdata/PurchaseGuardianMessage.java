/*
 * Parses a guard purchase message (TYPE_GUARD), keeping the room id, the body object and the
 * nickname from body key "n". The other BODY_* keys name body fields that can be read through
 * getBodyValueByKey.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseGuardianMessage  extends MessageInfo {
    public static final String PURCHASE_GUARDIAN_MESSAGE = "psNotice";
    public static final String BODY_ID = "i";
    public static final String BODY_NICK_NAME = "n";
    public static final String BODY_XINGBIE = "gd";
    public static final String BODY_USER_FACE = "f";
    public static final String BODY_TIME = "t";
    public static final String BODY_ANCHOR_LEVEL = "al";
    public static final String BODY_LEVEL = "l";
    public static final String BODY_MEDALS = "oms";
    public static final String BODY_IS_BUY = "fi";
    public static final String BODY_IS_YEAR = "y";
    public String nickName;
    public String ancherName;
    public PurchaseGuardianMessage(String message) {
        type = TYPE_GUARD;
        JSONObject jsonobj = null;
        try {
            jsonobj = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the input is not valid JSON the constructor returns here, so the room id stays "" and
        // nickName stays null.
        if(jsonobj == null) return ;
        mRoomId = jsonobj.optString(ROOM_ID);
        mBody = jsonobj.optJSONObject(BODY);
        // optString gives "" when "n" is absent, so a missing nickname shows as an empty string
        // rather than null.
        nickName = mBody.optString(BODY_NICK_NAME);
    }

    public String getAncherName() {
        return ancherName;
    }

}
