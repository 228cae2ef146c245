/*
 * Describes a request for one account's settings. The payload names the current account type and a
 * single target by type and id. A caller fills a RequestData and passes it to setRequestData;
 * getApiName and getRequestData then supply the endpoint name and the payload.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopTargetAccountSettingGetRequest extends MtopBaseRequest {
    /**
     * Public and mutable per instance, so reassigning it changes the name getApiName returns for
     * this object only.
     */
    public String API_NAME = "mtop.youku.im.biz.account.settings.get";

    @Override
    public String getApiName() {
        return API_NAME;
    }

    private RequestData requestData;

    public static class RequestData extends MtopRequestData {
        @JSONField(name = "curAccountType")
        private int curAccountType;

        @JSONField(name = "targetAccountType")
        private int targetAccountType;

        @JSONField(name = "targetAccountId")
        private String targetAccountId;

        public int getCurAccountType() {
            return curAccountType;
        }

        public void setCurAccountType(int curAccountType) {
            this.curAccountType = curAccountType;
        }

        public int getTargetAccountType() {
            return targetAccountType;
        }

        public void setTargetAccountType(int targetAccountType) {
            this.targetAccountType = targetAccountType;
        }

        public String getTargetAccountId() {
            return targetAccountId;
        }

        public void setTargetAccountId(String targetAccountId) {
            this.targetAccountId = targetAccountId;
        }
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * A payload of another MtopRequestData subclass fails the cast with ClassCastException.
     */
    public void setRequestData(MtopRequestData requestData) {
        this.requestData = (RequestData) requestData;
    }
}
