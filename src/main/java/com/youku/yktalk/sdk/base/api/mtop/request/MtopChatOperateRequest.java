/*
 * Describes one MTOP call that changes chat settings. The whole change travels as one updateData
 * string, built by the caller and not checked here. setRequestData casts its argument to the
 * nested RequestData, failing with ClassCastException for any other subclass, and getRequestData
 * returns null until set.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopChatOperateRequest extends MtopBaseRequest {

    public String API_NAME = "mtop.youku.im.chat.settings.change";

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

        @JSONField(name = "updateData")
        private String updateData;

        public String getUpdateData() {
            return updateData;
        }

        public void setUpdateData(String updateData) {
            this.updateData = updateData;
        }
    }
}
