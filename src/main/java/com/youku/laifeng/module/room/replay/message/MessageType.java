/*
 * Lists the kinds of message a room replay can carry, from chat and gifts to mission-state
 * updates.
 */
package com.youku.laifeng.module.room.replay.message;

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
    MISSION_STATE_UPDATE,
}
