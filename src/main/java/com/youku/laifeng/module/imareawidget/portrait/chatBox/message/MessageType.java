package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

/**
 * Each Message subclass returns one fixed constant from getType.
 */
public enum MessageType {
    CHAT,
    ENTER,//进入房间
    GIFT,//送礼物
    GUARD,
    MANAGE,
    ROB_PACKET,
    VIEWER_REDPACKET,//观众红包
    GRAB_REDPACKET,//抢红包
    NOTICE,//系统公告
    ATTENTION,//关注
    ATTENTION_OTHER,//关注某某某
    SHARE,//分享房间
    PRAISE,//点赞
    FIRST_SEND_STAR,//首次送星
}
