/*
 * Parses a kick-out JSON string into a TYPE_KICK_OUT message. The top level supplies the target
 * user id and the room id, and the body supplies seven fields that are all kept as text and
 * exposed through getters. A parse failure or a missing body leaves those body fields as empty
 * strings.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomKickOutMessage extends MessageInfo {
    public static final String KICK_OUT_MESSAGE = "userRoomKickout";
    private String userLevel = "";
    private String anchorLevel = "";
    private String originUserId = "";
    private String attentionNum = "";
    private String originAnchorLevel = "";
    private String targetUserLevel = "";
    private String targetUserId = "";

    public static final String BODY_USER_LEVEL = "userLevel";
    public static final String BODY_ANCHOR_LEVEL = "anchorLevel";
    public static final String BODY_ORIGIN_USER_ID = "originUserId";
    public static final String BODY_ATTENTION_NUM = "attentionNum";
    public static final String BODY_ORIGIN_ANCHOR_LEVEL = "originAnchorLevel";
    public static final String BODY_TARGET_USER_LEVEL = "targetUserLevel";
    public static final String BODY_TARGET_USER_ID = "targetUserId";
    
    public RoomKickOutMessage(String rawData) {
        type = TYPE_KICK_OUT;
        JSONObject realData = null;
        try {
            realData = new JSONObject(rawData);
            if(null != realData) {
                mTargetuserId = realData.optString(TARGET_USER_ID);
                mRoomId = realData.optString(ROOM_ID);
                mBody = realData.optJSONObject(BODY);
                // Returning early keeps the seven body fields at their empty-string defaults while
                // keeping the top-level ids already read.
                if (mBody == null) {
                    return;
                }
                // Each value is read as a string, so a numeric level such as 12 arrives as "12",
                // and an absent key gives an empty string.
                userLevel = mBody.optString(BODY_USER_LEVEL);
                anchorLevel = mBody.optString(BODY_ANCHOR_LEVEL);
                originUserId = mBody.optString(BODY_ORIGIN_USER_ID);
                attentionNum = mBody.optString(BODY_ATTENTION_NUM);
                originAnchorLevel = mBody.optString(BODY_ORIGIN_ANCHOR_LEVEL);
                targetUserLevel = mBody.optString(BODY_TARGET_USER_LEVEL);
                targetUserId = mBody.optString(BODY_TARGET_USER_ID);
            }
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getAnchorLevel() {
        return anchorLevel;
    }

    public String getOriginUserId() {
        return originUserId;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public String getOriginAnchorLevel() {
        return originAnchorLevel;
    }
    
    public String getTargetUserLevel() {
        return targetUserLevel;
    }

    /**
     * Returns the top-level targetuserid read into the inherited field, not the body's
     * targetUserId that getBodyTargetUserId returns.
     */
    public String getTargetUserId() {
        return mTargetuserId;
    }
    public String getBodyTargetUserId() {
        return targetUserId;
    }
    
}
