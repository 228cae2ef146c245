/*
 * Turns a channel-management JSON string into a TYPE_CHANNEL_MANAGMENT message whose detail text
 * is built from the body's name and message fields. The string constants name the incoming kinds
 * and the int constants give them local codes, but the constructor stores neither.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.google.a.a.a.a.a.LogUtil;

import org.json.JSONObject;

public class ChannelManagmentMessage extends MessageInfo {
    public static final String CHANNELMANAGMENT_ADMIN_MSG = "userRoomPromoteManagerV2";
    public static final String CHANNELMANAGMENT_UNADMIN_MSG = "userRoomDegradeManagerV2";
    public static final String CHANNELMANAGMENT_KICKOUT_MSG = "userRoomKickoutV2";
    public static final String CHANNELMANAGMENT_BAN_SPEAK_MSG = "userRoomBanpeakV2";
    public static final String BODY_MSG = "m";
    public static final String BODY_NAME = "n";
    public static final String BODY_ID = "i";


    public static final int TYPE_CHANNELMANAGMENT_ADMIN_MSG = 1;
    public static final int TYPE_CHANNELMANAGMENT_UNADMIN_MSG = 2;
    public static final int TYPE_CHANNELMANAGMENT_KICKOUT_MSG = 3;
    public static final int TYPE_CHANNELMANAGMENT_BAN_SPEAK_MSG = 4;
    

    public ChannelManagmentMessage(String rawData) {
        type = TYPE_CHANNEL_MANAGMENT;
        JSONObject realData = null;
        try {
            realData = new JSONObject(rawData);
            mBody = realData.optJSONObject(BODY);
            // Quotes the name and appends the message after two spaces, so n = "x" and m = "y"
            // give "x"  y with the quotes kept. Missing keys become empty strings. Any exception
            // is logged and leaves the inherited empty detail.
            mMessageDetail = String.format("\"%1$s\"  %2$s", mBody.optString(BODY_NAME,""),mBody.optString(BODY_MSG,""));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

}
