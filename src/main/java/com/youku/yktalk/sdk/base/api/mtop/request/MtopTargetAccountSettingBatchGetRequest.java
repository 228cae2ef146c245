/*
 * Describes a batch request to the account settings endpoint. The payload pairs curAccountType
 * with targetAccounts, and getRequestData returns whatever setRequestData last stored, or null if
 * it was never called.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopTargetAccountSettingBatchGetRequest extends MtopBaseRequest {
    public String API_NAME = "mtop.youku.im.biz.account.settings.batchGet";

    @Override
    public String getApiName() {
        return API_NAME;
    }

    private RequestData requestData;

    public static class RequestData extends MtopRequestData {
        @JSONField(name = "curAccountType")
        private int curAccountType;

        /**
         * A single String, so a caller sending several accounts must encode them into it before
         * calling the setter; nothing here splits or checks it.
         */
        @JSONField(name = "targetAccounts")
        private String targetAccounts;

        public int getCurAccountType() {
            return curAccountType;
        }

        public void setCurAccountType(int curAccountType) {
            this.curAccountType = curAccountType;
        }

        public String getTargetAccounts() {
            return targetAccounts;
        }

        public void setTargetAccounts(String targetAccounts) {
            this.targetAccounts = targetAccounts;
        }
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Casts to the nested RequestData; any other subclass throws ClassCastException.
     */
    public void setRequestData(MtopRequestData requestData) {
        this.requestData = (RequestData) requestData;
    }
}
