/*
 * Enumerates the kinds of chat-box message; each message class reports one of these from getType.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message;

public enum MessageType {
    CHAT,

    ENTER,

    GIFT,
    GUARD,
    MANAGE,
    ROB_PACKET,
    VIEWER_REDPACKET,
    GRAB_REDPACKET,
    NOTICE,
    ATTENTION,
    SHARE,
    PRAISE,

    FIRST_SEND_STAR
}
