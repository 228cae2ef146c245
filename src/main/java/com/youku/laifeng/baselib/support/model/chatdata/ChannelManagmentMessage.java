/*
 * Builds a channel-management notice of type 38 for promote, demote, kick-out and
 * ban-from-speaking events. Its display text joins the user's nickname and the message text from
 * the body. The event-name strings and the TYPE_ numbers are constants for callers; the
 * constructor does not branch on them.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONObject;

/**
 * @ClassName: ChannelManagmentMessage
 * @Description: 频道管理相关消息
 */
public class ChannelManagmentMessage extends MessageInfo {

    //事件类型
    //任命管理员成功
    public static final String CHANNELMANAGMENT_ADMIN_MSG = "userRoomPromoteManagerV2";
    //撤职管理员成功
    public static final String CHANNELMANAGMENT_UNADMIN_MSG = "userRoomDegradeManagerV2";
    //踢出用户
    public static final String CHANNELMANAGMENT_KICKOUT_MSG = "userRoomKickoutV2";
    //禁言广播
    public static final String CHANNELMANAGMENT_BAN_SPEAK_MSG = "userRoomBanpeakV2";

    //消息类型
    //任命管理员成功
    public static final int TYPE_CHANNELMANAGMENT_ADMIN_MSG = 1;
    //撤职管理员成功
    public static final int TYPE_CHANNELMANAGMENT_UNADMIN_MSG = 2;
    //踢出用户
    public static final int TYPE_CHANNELMANAGMENT_KICKOUT_MSG = 3;
    //禁言广播
    public static final int TYPE_CHANNELMANAGMENT_BAN_SPEAK_MSG = 4;
    
    // 字段
    // 用户ID
    public static final String BODY_ID = "i";
    // 用户昵称
    public static final String BODY_NAME = "n";
    // 具体消息内容
    public static final String BODY_MSG = "m";
    
    public ChannelManagmentMessage(String msg) {
        type = 38;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
            mBody = jsonObject.optJSONObject("body");
            // For example, n "user1" and m "was muted" give "\"user1\"  was muted", with two
            // spaces; absent keys give "". A missing body makes mBody null, and the
            // NullPointerException is caught before mMessageDetail is set.
            mMessageDetail = String.format("\"%1$s\"  %2$s", mBody.optString(BODY_NAME, ""), mBody.optString(BODY_MSG, ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
