/*
 * Describes one MTOP call that changes an account's privacy setting. getApiName returns API_NAME,
 * and version and encoding come from MtopBaseRequest. The payload holds two ints, curAccountType
 * and msgSenderConstraintLevel, written under those JSON keys. Both stay 0 unless set.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopAccountPrivacyChangeRequest extends MtopBaseRequest {

    public String API_NAME = "mtop.youku.im.biz.account.privacy.change";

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
     * The cast means only the nested RequestData may be passed. Any other MtopRequestData subclass
     * fails here with ClassCastException rather than later when sent.
     */
    public void setRequestData(MtopRequestData requestData) {
        this.requestData = (RequestData) requestData;
    }

    public static class RequestData extends MtopRequestData {
        @JSONField(name = "curAccountType")
        private int curAccountType;

        /**
         * A raw int with no range check. Whatever value is set is sent as is.
         */
        @JSONField(name = "msgSenderConstraintLevel")
        private int msgSenderConstraintLevel;

        public int getCurAccountType() {
            return curAccountType;
        }

        public void setCurAccountType(int curAccountType) {
            this.curAccountType = curAccountType;
        }

        public int getMsgSenderConstraintLevel() {
            return msgSenderConstraintLevel;
        }

        public void setMsgSenderConstraintLevel(int msgSenderConstraintLevel) {
            this.msgSenderConstraintLevel = msgSenderConstraintLevel;
        }
    }
}
