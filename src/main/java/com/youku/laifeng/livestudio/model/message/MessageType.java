/*
 * Lists the kinds of live-room message; a message class such as NoticeMessage reports one of these
 * from getType.
 */
package com.youku.laifeng.livestudio.model.message;

/**
 * 消息类型
 */
public enum MessageType {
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
    MISSION_STATE_UPDATE;
}
