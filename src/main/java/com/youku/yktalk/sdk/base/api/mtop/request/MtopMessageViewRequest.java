/*
 * Describes the message list call for one chat: setRequestData stores a RequestData,
 * getRequestData returns it and getApiName returns the API_NAME field. RequestData carries the
 * chat id, fetch count, page direction and last sequence id, all as Strings.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopMessageViewRequest extends MtopBaseRequest{
    public String API_NAME = "mtop.youku.im.chat.getMessages";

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
     * Casts, so any MtopRequestData other than this RequestData throws ClassCastException.
     */
    public void setRequestData(MtopRequestData data) {
        this.requestData = (RequestData)data;
    }

    public static class RequestData extends MtopRequestData {
        @JSONField(name = "chatId")
        private String chatId;

        @JSONField(name = "fetchCount")
        private String fetchCount;

        @JSONField(name = "pageDirection")
        private String pageDirection;

        /**
         * The only field here without a JSONField annotation, so its JSON key comes from
         * fastjson's default getter-based naming.
         */
        private String lastChatSeqId;

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getFetchCount() {
            return fetchCount;
        }

        public void setFetchCount(String fetchCount) {
            this.fetchCount = fetchCount;
        }

        public String getPageDirection() {
            return pageDirection;
        }

        public void setPageDirection(String pageDirection) {
            this.pageDirection = pageDirection;
        }

        public String getLastChatSeqId() {
            return lastChatSeqId;
        }

        public void setLastChatSeqId(String lastChatSeqId) {
            this.lastChatSeqId = lastChatSeqId;
        }
    }
}
