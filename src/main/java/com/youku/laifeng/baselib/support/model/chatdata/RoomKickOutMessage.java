/*
 * Parses a kick-out message. The top-level "targetuserid" and "roomid" go into the base fields.
 * Seven body fields are copied as strings into private fields that start as "". Two target ids are
 * kept apart: getTargetUserId returns the top-level one, and getBodyTargetUserId returns the
 * body's "targetUserId".
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomKickOutMessage extends MessageInfo {
    public static final String KICK_OUT_MESSAGE = "userRoomKickout";
    public static final String BODY_USER_LEVEL = "userLevel";
    public static final String BODY_ANCHOR_LEVEL = "anchorLevel";
    public static final String BODY_ORIGIN_USER_ID = "originUserId";
    public static final String BODY_ATTENTION_NUM = "attentionNum";
    public static final String BODY_ORIGIN_ANCHOR_LEVEL = "originAnchorLevel";
    public static final String BODY_TARGET_USER_LEVEL = "targetUserLevel";
    public static final String BODY_TARGET_USER_ID = "targetUserId";

    private String userLevel = "";
    private String anchorLevel = "";
    private String originUserId = "";
    private String attentionNum = "";
    private String originAnchorLevel = "";
    private String targetUserLevel = "";
    private String targetUserId = "";


    public RoomKickOutMessage(String message) {
        type = TYPE_KICK_OUT;
        JSONObject jsonObject = null;

        // Only the JSONObject constructor can throw here, because the opt* calls never do. Bad
        // JSON therefore skips every assignment and leaves all fields at "".
        try {
            jsonObject = new JSONObject(message);
            mTargetuserId = jsonObject.optString(TARGET_USER_ID);
            mRoomId = jsonObject.optString(ROOM_ID);
            mBody = jsonObject.optJSONObject(BODY);
            // Without a body object, each body-derived getter returns its "" default.
            if (mBody == null) {
                return;
            }
            // optString turns numbers into text (a level of 12 becomes "12") and gives "" for a
            // missing key.
            userLevel = mBody.optString(BODY_USER_LEVEL);
            anchorLevel = mBody.optString(BODY_ANCHOR_LEVEL);
            originUserId = mBody.optString(BODY_ORIGIN_USER_ID);
            attentionNum = mBody.optString(BODY_ATTENTION_NUM);
            originAnchorLevel = mBody.optString(BODY_ORIGIN_ANCHOR_LEVEL);
            targetUserLevel = mBody.optString(BODY_TARGET_USER_LEVEL);
            targetUserId = mBody.optString(BODY_TARGET_USER_ID);

        } catch (JSONException e) {
            e.printStackTrace();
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
     * Returns the top-level "targetuserid" value, not the body's "targetUserId" field.
     */
    public String getTargetUserId() {
        return mTargetuserId;
    }

    public String getBodyTargetUserId() {
        return targetUserId;
    }
}
