/*
 * Describes one MTOP call that reads an account's privacy setting. The payload is one int,
 * curAccountType, which is 0 unless set. setRequestData casts its argument to the nested
 * RequestData, so any other subclass throws ClassCastException, and getRequestData returns null
 * until a payload is set.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopAccountPrivacyGetRequest extends MtopBaseRequest {

    public String API_NAME = "mtop.youku.im.biz.account.privacy.get";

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
        @JSONField(name = "curAccountType")
        private int curAccountType;

        public int getCurAccountType() {
            return curAccountType;
        }

        public void setCurAccountType(int curAccountType) {
            this.curAccountType = curAccountType;
        }
    }
}
