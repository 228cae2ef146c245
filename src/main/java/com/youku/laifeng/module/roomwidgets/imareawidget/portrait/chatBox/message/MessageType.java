/*
 * Enumerates the chat-box message kinds that messages report through getType; NoticeMessage, for
 * one, returns NOTICE.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message;

public enum  MessageType {
    CHAT,
    ENTER,
    GIFT,
    GIFT_INCOME,
    GUARD,
    MANAGE,
    NOBLE,
    ROB_PACKET,
    VIEWER_REDPACKET,
    GRAB_REDPACKET,
    NOTICE,
    ATTENTION,
    ATTENTION_OTHER,
    SHARE,
    PRAISE,
    FIRST_SEND_STAR,
    //主播任务更新状态
    MISSION_STATE_UPDATE
}
