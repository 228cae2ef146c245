/*
 * Base class for parsed chat messages. Subclass constructors fill the public type, room id, target
 * user id, body and detail fields, and callers read them through the getters here. Those getters
 * include key lookups into the raw body.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import org.json.JSONObject;

public abstract class MessageInfo {

    public static final int TYPE_CHAT = 16;//聊天消息
    public static final int TYPE_GIFT = 17;//送礼物消息
    public static final int TYPE_BIG_GIFT = 18; //送大礼物消息
    public static final int TYPE_ENTER = 19;  //进入消息
    public static final int TYPE_STAR = 20;
    public static final int TYPE_FLASHINFO = 21;
    public static final int TYPE_ATTENTION = 22;
    public static final int TYPE_KICK_OUT = 23;
    public static final int TYPE_LUCKY_GIFT_WIN = 24;
    public static final int TYPE_HORN = 25;
    public static final int TYPE_VOTE = 34;
    public static final int TYPE_VOTE_TOP = 35;
    public static final int TYPE_VOTE_STATUS = 36;//投票状态消息
    public static final int TYPE_ROB_PACKET = 39;

    /**
     * 0x21 is 33, so TYPE_GUARD is 0x21 + 0x4 = 37; TYPE_TOP_NOTICE is 32 and
     * TYPE_CHANNEL_MANAGMENT is 38, none of which clash with the decimal codes above.
     */
    public static final int TYPE_LEVEL = 0x21;//主播等级变更
    public static final int TYPE_GUARD = TYPE_LEVEL + 0x4;
    public static final int TYPE_TOP_NOTICE = 0x20;
    public static final int TYPE_CHANNEL_MANAGMENT = 0x26;

    public static final String BODY = "body";
    public static final String ROOM_ID = "roomid";
    public static final String TARGET_USER_ID = "targetuserid";
    public static final String USER_LV_RES_BASE = "user_lv_";
    public static final String ANCHOR_LV_RES_BASE = "a_lv_";

    public static final int MSG_GET = 1;
    public static final int MSG_POST = 2;

    /**
     * Holds MSG_GET or MSG_POST and is what getMesasgeSource returns; nothing here sets it to
     * MSG_POST.
     */
    public int mGetOrPost = MSG_GET;

    public String mMessageDetail = "";

    public int type = TYPE_CHAT;
    public boolean mIsAnchor = false;
    public boolean mIsSuperManager;

    public JSONObject mBody = null;
    public String mRoomId = "";
    public String mTargetuserId = "";

    public int getMesasgeSource() {
        return mGetOrPost;
    }

    public String getRoomId() {
        return mRoomId;
    }

    /**
     * Returns an empty string when no body was parsed, and the whole body as JSON text when key is
     * null. Otherwise it returns the key's value as a string, with "0" for a missing key: body
     * {"a":5} gives "5" for "a" and "0" for "b".
     */
    public String getBodyValueByKey(String key) {
        String strReturn = "";
        if (mBody != null) {
            if (key == null) {
                strReturn = mBody.toString();
            } else {
                strReturn = mBody.optString(key, "0");
            }
        }
        return strReturn;
    }

    public String getMessageDetail() {
        return mMessageDetail;
    }

    public int getType() {
        return type;
    }

    public boolean isAnchor() {
        return mIsAnchor;
    }

    public boolean isSuperManager() {
        return mIsSuperManager;
    }

}
