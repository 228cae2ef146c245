/*
 * Describes a request to the latest sync id endpoint, whose only own payload field is userType,
 * sent beside the inherited namespace, bizType and systemInfo keys.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopSyncIdGetRequest extends MtopBaseRequest {
    public String API_NAME = "mtop.youku.im.sync.latestId.get";

    @Override
    public String getApiName() {
        return API_NAME;
    }

    private RequestData requestData;

    public static class RequestData extends MtopRequestData {
        @JSONField(name = "userType")
        private int userType;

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
     * The cast throws ClassCastException for any other MtopRequestData subclass.
     */
    public void setRequestData(MtopRequestData requestData) {
        this.requestData = (RequestData) requestData;
    }
}
