/*
 * Describes the chat update call: getApiName returns the API_NAME field, and getRequestData
 * returns the RequestData stored by setRequestData, whose single updateData value is a String.
 * UpdateData is a separate bean holding a read sequence id, chat id and chat type. It does not
 * extend MtopRequestData, so it cannot be passed to setRequestData.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopChatUpdateRequest extends MtopBaseRequest {
    /**
     * Public, non-final instance field, so getApiName reports whatever value this instance holds
     * at call time.
     */
    public String API_NAME = "mtop.youku.im.chat.update";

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
     * Accepts the base type but casts it, so any MtopRequestData other than this RequestData
     * throws ClassCastException; null is stored as is.
     */
    public void setRequestData(MtopRequestData data) {
        requestData = (RequestData)data;
    }

    public static class RequestData extends MtopRequestData{
        @JSONField(name = "updateData")
        private String updateData;

        public String getUpdateData() {
            return updateData;
        }

        public void setUpdateData(String updateData) {
            this.updateData = updateData;
        }
    }

    public static class UpdateData{
        @JSONField(name = "readSeqId")
        private String readSeqId;

        @JSONField(name = "chatId")
        private String chatId;

        @JSONField(name = "chatType")
        private String chatType;

        public String getReadSeqId() {
            return readSeqId;
        }

        public void setReadSeqId(String readSeqId) {
            this.readSeqId = readSeqId;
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
    }
}
