/*
 * Describes one MTOP call to the account info endpoint. getApiName returns API_NAME, and the
 * version "1.0" and encode flag come from MtopBaseRequest. getRequestData returns whatever payload
 * was last set, or null before any set.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopAccountInfoGetRequest extends MtopBaseRequest {

    public String API_NAME = "mtop.youku.im.biz.account.info.get";

    private RequestData requestData;

    @Override
    public String getApiName() {
        return API_NAME;
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Accepts the base type but casts it to the nested RequestData, so any other MtopRequestData
     * subclass throws ClassCastException here. A null argument is stored as is.
     */
    public void setRequestData(MtopRequestData requestData) {
        this.requestData = (RequestData) requestData;
    }

    public static class RequestData extends MtopRequestData {
        /**
         * Several accounts travel as this one string. Its format is left to the caller, and this
         * class neither splits nor checks it.
         */
        @JSONField(name = "queryAccounts")
        private String queryAccounts;

        @JSONField(name = "curAccountType")
        private int curAccountType;

        public int getCurAccountType() {
            return curAccountType;
        }

        public void setCurAccountType(int curAccountType) {
            this.curAccountType = curAccountType;
        }

        public String getQueryAccounts() {
            return queryAccounts;
        }

        public void setQueryAccounts(String queryAccounts) {
            this.queryAccounts = queryAccounts;
        }
    }
}
