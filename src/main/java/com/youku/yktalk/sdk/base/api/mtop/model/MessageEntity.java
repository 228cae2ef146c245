/*
 * Serializable data holder for one chat message, mapped to and from JSON by fastjson, with each
 * JSONField key matching its field name. It carries the message's place in a chat (chat id,
 * sequence number and the previous sequence number), its id, sender, content, send time and
 * several integer codes. Each field has a plain getter and setter that does no checks and no
 * copying. A new instance starts with every number at 0 and every string at null, and a field
 * keeps that value when the JSON being read lacks its key.
 */
package com.youku.yktalk.sdk.base.api.mtop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageEntity implements Serializable {
    /**
     * Java serialization compares this value when reading a stored MessageEntity back. Keeping it
     * at 1 while the fields change lets old and new forms be read as the same class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A long, so sequence values beyond the int range survive the JSON round trip without
     * truncation.
     */
    @JSONField(name = "chatSeqId")
    private long chatSeqId;
    @JSONField(name = "chatId")
    private String chatId;
    @JSONField(name = "messageId")
    private String messageId;
    /**
     * A raw long with no unit conversion in this class, so callers must agree on the unit
     * themselves.
     */
    @JSONField(name = "msgSentTs")
    private long msgSentTs;
    /**
     * This and the other int codes below are stored as raw numbers. Nothing here maps them to
     * named values or rejects unknown ones, so any int in the JSON is accepted.
     */
    @JSONField(name = "msgContentType")
    private int msgContentType;
    @JSONField(name = "msgTemplateId")
    private int msgTemplateId;
    @JSONField(name = "senderId")
    private String senderId;
    /**
     * Kept as one opaque string. Any structure inside it is not parsed by this class.
     */
    @JSONField(name = "msgContent")
    private String msgContent;
    /**
     * Read and written on its own. Nothing here checks it against chatSeqId, so a gap or mismatch
     * passes through unchanged.
     */
    @JSONField(name = "prevChatSeqId")
    private long prevChatSeqId;
    @JSONField(name = "senderType")
    private int senderType;
    @JSONField(name = "chatType")
    private int chatType;
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "feedback")
    private String feedback;
    @JSONField(name = "bizType")
    private int bizType;
    @JSONField(name = "namespace")
    private int namespace;
    /**
     * Free-form extra data kept as a string, with no parsing or validation.
     */
    @JSONField(name = "ext")
    private String ext;

    public long getChatSeqId() {
        return chatSeqId;
    }

    public void setChatSeqId(long chatSeqId) {
        this.chatSeqId = chatSeqId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getMsgSentTs() {
        return msgSentTs;
    }

    public void setMsgSentTs(long msgSentTs) {
        this.msgSentTs = msgSentTs;
    }

    public int getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(int msgContentType) {
        this.msgContentType = msgContentType;
    }

    public int getMsgTemplateId() {
        return msgTemplateId;
    }

    public void setMsgTemplateId(int msgTemplateId) {
        this.msgTemplateId = msgTemplateId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getPrevChatSeqId() {
        return prevChatSeqId;
    }

    public void setPrevChatSeqId(long prevChatSeqId) {
        this.prevChatSeqId = prevChatSeqId;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
