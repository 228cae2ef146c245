/*
 * Describes the message send call: setRequestData stores a RequestData, getRequestData returns it
 * and getApiName returns the API_NAME field. The RequestData identifies the message, its chat and
 * chat type, the sender and receiver each by id and type, and the content with its content type
 * and template id. Each value is a String mapped by a JSONField annotation to a key of the same
 * name. Nothing is checked or defaulted, so unset fields stay null.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopMessageSendRequest extends MtopBaseRequest{
    /**
     * Public, non-final and per instance, so a caller can change the name getApiName reports for
     * that one request.
     */
    public String API_NAME = "mtop.youku.im.message.send";

    @Override
    public String getApiName() {
        return API_NAME;
    }

    private RequestData requestData;

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Casts to RequestData; passing another MtopRequestData subclass throws ClassCastException.
     */
    public void setRequestData(MtopRequestData data) {
        requestData = (RequestData)data;
    }

    public static class RequestData extends MtopRequestData {

        /**
         * Nothing here generates this id; whatever the caller sets is what gets sent.
         */
        @JSONField(name = "messageId")
        private String messageId;

        @JSONField(name = "chatId")
        private String chatId;

        @JSONField(name = "chatType")
        private String chatType;

        @JSONField(name = "senderType")
        private String senderType;

        @JSONField(name = "senderId")
        private String senderId;

        @JSONField(name = "receiverId")
        private String receiverId;

        @JSONField(name = "receiverType")
        private String receiverType;

        @JSONField(name = "msgContentType")
        private String msgContentType;

        /**
         * The content travels as one String next to msgContentType; this class neither parses nor
         * checks either value.
         */
        @JSONField(name = "msgContent")
        private String msgContent;

        @JSONField(name = "msgTemplateId")
        private String msgTemplateId;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getChatType() {
            return chatType;
        }

        public void setChatType(String chatType) {
            this.chatType = chatType;
        }

        public String getSenderType() {
            return senderType;
        }

        public void setSenderType(String senderType) {
            this.senderType = senderType;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverType() {
            return receiverType;
        }

        public void setReceiverType(String receiverType) {
            this.receiverType = receiverType;
        }

        public String getMsgContentType() {
            return msgContentType;
        }

        public void setMsgContentType(String msgContentType) {
            this.msgContentType = msgContentType;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getMsgTemplateId() {
            return msgTemplateId;
        }

        public void setMsgTemplateId(String msgTemplateId) {
            this.msgTemplateId = msgTemplateId;
        }
    }
}
