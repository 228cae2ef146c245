/*
 * Parses a guardian-purchase JSON string into a TYPE_GUARD message that holds the room id, the
 * body object and the buyer's nick name from the n key. The other body fields named by the
 * constants stay in mBody for key lookups.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseGuardianMessage extends MessageInfo {
    public static final String PURCHASE_GUARDIAN_MESSAGE = "psNotice";
    public static final String BODY_NICK_NAME = "n";
    public static final String BODY_IS_YEAR = "y";//是否购买了年卡
    public static final String BODY_ANCHOR_LEVEL = "al";
    public static final String BODY_IS_BUY = "fi";//是否刚购买
    public static final String BODY_LEVEL = "l";//开通级别
    public static final String BODY_TIME = "t";//时间
    public static final String BODY_USER_FACE = "f";
    public static final String BODY_MEDALS = "oms";
    public static final String BODY_XINGBIE = "gd";
    public static final String BODY_ID = "i";

    public String nickName;
    public String ancherName;

    public PurchaseGuardianMessage(String rawData) {
        type = TYPE_GUARD;
        JSONObject realData = null;
        try {
            realData = new JSONObject(rawData);
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
        if (null != realData) {
            mRoomId = realData.optString(MessageInfo.ROOM_ID);
            mBody = realData.optJSONObject(MessageInfo.BODY);
            // With valid JSON, an absent n gives an empty string; with invalid JSON nickName stays
            // null, because it has no initializer.
            nickName = mBody.optString(BODY_NICK_NAME);
        }
    }

    public String getAncherName() {
        return ancherName;
    }

}
