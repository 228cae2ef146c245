/*
 * Describes the message operate call: setRequestData stores a RequestData that carries one
 * messageIds String, the chat id, the chat type and the operation type, getRequestData returns it,
 * and getApiName returns the API_NAME field. All four values are plain Strings with no checks or
 * defaults, so an unset field stays null.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopMessageOperateRequest extends MtopBaseRequest{
    public String API_NAME = "mtop.youku.im.message.operate";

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
     * Casts the argument to this class's RequestData; any other MtopRequestData subclass throws
     * ClassCastException, while null is accepted.
     */
    public void setRequestData(MtopRequestData data) {
        requestData = (RequestData)data;
    }

    public static class RequestData extends MtopRequestData {
        @JSONField(name = "messageIds")
        private String messageIds;

        @JSONField(name = "chatId")
        private String chatId;

        @JSONField(name = "chatType")
        private String chatType;

        @JSONField(name = "opType")
        private String opType;

        public String getMessageIds() {
            return messageIds;
        }

        public void setMessageIds(String messageIds) {
            this.messageIds = messageIds;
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

        public String getOpType() {
            return opType;
        }

        public void setOpType(String opType) {
            this.opType = opType;
        }
    }
}
