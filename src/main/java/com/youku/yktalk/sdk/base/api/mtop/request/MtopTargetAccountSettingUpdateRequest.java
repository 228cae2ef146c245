/*
 * Describes an update to one target account's setting. The payload carries curAccountType,
 * targetAccountType and targetAccountId to pick the target, and blocked as the value to store. A
 * caller builds a RequestData, sets its fields and passes it to setRequestData before the request
 * is read.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopTargetAccountSettingUpdateRequest extends MtopBaseRequest {
    public String API_NAME = "mtop.youku.im.biz.account.settings.update";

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

        /**
         * An int rather than a boolean, so if setBlocked is never called the request is serialized
         * with 0.
         */
        @JSONField(name = "blocked")
        private int blocked;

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

        public int getBlocked() {
            return blocked;
        }

        public void setBlocked(int blocked) {
            this.blocked = blocked;
        }
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    /**
     * Casts to the nested RequestData, so passing another subclass throws ClassCastException;
     * passing null leaves getRequestData returning null.
     */
    public void setRequestData(MtopRequestData requestData) {
        this.requestData = (RequestData) requestData;
    }
}
