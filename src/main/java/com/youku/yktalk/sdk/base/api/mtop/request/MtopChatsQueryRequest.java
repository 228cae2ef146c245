/*
 * Describes the call that fetches chats by id: setRequestData stores a RequestData whose only
 * value is the chatIds String, getRequestData returns it and getApiName returns the API_NAME
 * field.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopChatsQueryRequest extends MtopBaseRequest {
    public String API_NAME = "mtop.youku.im.chat.getChatsById";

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
     * Casts, so a different MtopRequestData subclass throws ClassCastException.
     */
    public void setRequestData(MtopRequestData data) {
        requestData = (RequestData)data;
    }

    public static class RequestData extends MtopRequestData{
        @JSONField(name = "chatIds")
        private String chatIds;

        public String getChatIds() {
            return chatIds;
        }

        public void setChatIds(String chatIds) {
            this.chatIds = chatIds;
        }
    }
}
