/*
 * Describes the chat list call: setRequestData stores the paging parameters, getRequestData hands
 * them back and getApiName returns the API_NAME field. RequestData holds the fetch count, page
 * direction and the last chat view's priority and timestamp, all as Strings. requestTime sits on
 * the request object beside the data, not inside it.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopChatViewRequest extends MtopBaseRequest {
    public String API_NAME = "mtop.youku.im.chat.getChats";

    @Override
    public String getApiName() {
        return API_NAME;
    }

    private RequestData requestData;
    /**
     * Kept outside RequestData, so it is not part of what getRequestData returns; it stays 0 until
     * setRequestTime is called.
     */
    private int requestTime;
    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Casts the argument, so any other MtopRequestData subclass throws ClassCastException.
     */
    public void setRequestData(MtopRequestData data) {
        requestData = (RequestData)data;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(int requestTime) {
        this.requestTime = requestTime;
    }

    public static class RequestData extends MtopRequestData{
        @JSONField(name = "fetchCount")
        private String fetchCount;

        @JSONField(name = "pageDirection")
        private String pageDirection;

        @JSONField(name = "lastChatViewPriority")
        private String lastChatViewPriority;

        /**
         * Unlike its siblings it has no JSONField annotation, so its JSON key comes from
         * fastjson's default getter-based naming.
         */
        private String lastChatViewTs;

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

        public String getLastChatViewPriority() {
            return lastChatViewPriority;
        }

        public void setLastChatViewPriority(String lastChatViewPriority) {
            this.lastChatViewPriority = lastChatViewPriority;
        }

        public String getLastChatViewTs() {
            return lastChatViewTs;
        }

        public void setLastChatViewTs(String lastChatViewTs) {
            this.lastChatViewTs = lastChatViewTs;
        }
    }
}
