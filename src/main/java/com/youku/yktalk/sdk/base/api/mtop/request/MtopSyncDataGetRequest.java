/*
 * Describes a request to the sync data endpoint, whose payload carries startSyncId, endSyncId,
 * fetchSize and userType. The caller fills a RequestData and hands it to setRequestData;
 * getRequestData then returns it, or null before that call.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopSyncDataGetRequest extends MtopBaseRequest {
    public String API_NAME = "mtop.youku.im.sync.data.get";

    @Override
    public String getApiName() {
        return API_NAME;
    }

    private RequestData requestData;

    public static class RequestData extends MtopRequestData {
        @JSONField(name = "startSyncId")
        private long startSyncId;

        @JSONField(name = "endSyncId")
        private long endSyncId;

        /**
         * Like the two ids this is a long; unset long and int fields stay 0 and are serialized as
         * 0.
         */
        @JSONField(name = "fetchSize")
        private long fetchSize;

        @JSONField(name = "userType")
        private int userType;

        public long getStartSyncId() {
            return startSyncId;
        }

        public void setStartSyncId(long startSyncId) {
            this.startSyncId = startSyncId;
        }

        public long getEndSyncId() {
            return endSyncId;
        }

        public void setEndSyncId(long endSyncId) {
            this.endSyncId = endSyncId;
        }

        public long getFetchSize() {
            return fetchSize;
        }

        public void setFetchSize(long fetchSize) {
            this.fetchSize = fetchSize;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Accepts the base type but casts it, so passing any other MtopRequestData subclass throws
     * ClassCastException; null passes the cast and clears the stored payload.
     */
    public void setRequestData(MtopRequestData requestData) {
        this.requestData = (RequestData) requestData;
    }
}
