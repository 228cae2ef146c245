/*
 * Lists the kinds of chat-box message; each Message subclass reports one of these through getType,
 * for example PRAISE.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import com.android.alibaba.ip.runtime.IpChange;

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
    ATTENTION_OTHER,
    SHARE,
    PRAISE,
    FIRST_SEND_STAR,
    MULTI_SEND_GIFT;
    
    public static transient volatile IpChange $ipChange;
}
