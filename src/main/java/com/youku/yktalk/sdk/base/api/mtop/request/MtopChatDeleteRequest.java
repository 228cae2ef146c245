/*
 * Describes one MTOP call that deletes chats. The payload is a single string under the key
 * chatIds, so deleting several chats means packing their ids into it in whatever form the service
 * expects. setRequestData casts to the nested RequestData and throws ClassCastException for other
 * subclasses.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopChatDeleteRequest extends MtopBaseRequest {
    public String API_NAME = "mtop.youku.im.chat.delete";

    private RequestData requestData;

    @Override
    public String getApiName() {
        return API_NAME;
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(MtopRequestData requestData) {
        this.requestData = (RequestData) requestData;
    }

    public static class RequestData extends MtopRequestData {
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
