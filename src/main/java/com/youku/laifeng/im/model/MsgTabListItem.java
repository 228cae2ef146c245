/*
 * Mutable holder for one row of a conversation list. It pairs display strings (icon, name, memo,
 * send time, online and friend codes) with the last message content and its sent status from the
 * RongIM library, an unread count and a pin flag. Every field starts at its Java default and is
 * filled by the caller through the setters. No setter checks or converts its input, so code
 * strings such as isOnline stay exactly as given. toString prints most fields but leaves out
 * conversationId, targetYid, isActor and sentStatus.
 */
package com.youku.laifeng.im.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class MsgTabListItem {

    private String icon; // 头像
    private String name; // 名称
    private String memo; // 备注
    private String sendTime; // 发送时间
    /**
     * Kept as a String, so callers compare it against "0" and "1" rather than against numbers.
     */
    private String isOnline; // 是否在线  0不在线  1在线
    private String payDirection; // 支付方向
    /**
     * A string code, so "0" (undetermined) has to be handled separately from "2" (not a friend);
     * null means it was never set.
     */
    private String isFriends; // 是否是好友  1是好友 2 非好友 0 判断不出
    /**
     * Null until setLastMsg is called, and toString then prints lastMsg=null.
     */
    private MessageContent lastMsg; // 最后一条消息
    /**
     * Zero until set; nothing here rejects a negative value.
     */
    private int unReadConut; // 未读消息条数
    private String hongbao; //是否有红包
    /**
     * The accessor pair is isTop() and setTop(boolean), following the JavaBean naming for boolean
     * fields.
     */
    private boolean isTop;//是否置顶
    private String senderId;//当前账号
    private String targetId;//对方账号
    private String conversationId;//会话id
    private String targetYid;//对方在后台对应的yid


    /**
     * The explicit false is the same value a boolean field gets by default.
     */
    private boolean isActor = false;//是否主播

    /**
     * Null until set; the status is stored on its own and is not derived from lastMsg.
     */
    private Message.SentStatus sentStatus;


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getPayDirection() {
        return payDirection;
    }

    public void setPayDirection(String payDirection) {
        this.payDirection = payDirection;
    }

    public String getIsFriends() {
        return isFriends;
    }

    public void setIsFriends(String isFriends) {
        this.isFriends = isFriends;
    }

    public MessageContent getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(MessageContent lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getUnReadConut() {
        return unReadConut;
    }

    public void setUnReadConut(int unReadConut) {
        this.unReadConut = unReadConut;
    }

    public String getHongbao() {
        return hongbao;
    }

    public void setHongbao(String hongbao) {
        this.hongbao = hongbao;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * String fields are wrapped in single quotes and concatenated, so an unset name prints as
     * name='null', while lastMsg prints through its own toString.
     */
    @Override
    public String toString() {
        return "MsgTabListItem{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", memo='" + memo + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", isOnline='" + isOnline + '\'' +
                ", payDirection='" + payDirection + '\'' +
                ", isFriends='" + isFriends + '\'' +
                ", lastMsg=" + lastMsg +
                ", unReadConut=" + unReadConut +
                ", hongbao='" + hongbao + '\'' +
                ", isTop=" + isTop +
                ", senderId='" + senderId + '\'' +
                ", targetId='" + targetId + '\'' +
                '}';
    }

    public String getTargetYid() {
        return targetYid;
    }

    public void setTargetYid(String targetYid) {
        this.targetYid = targetYid;
    }

    public boolean isActor() {
        return isActor;
    }

    public void setActor(boolean actor) {
        isActor = actor;
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
