/*
 * Describes one request to the settings filter endpoint. getApiName hands back the API_NAME
 * string, and getRequestData hands back the nested RequestData, whose JSON-annotated fields are
 * serialized beside the namespace, bizType and systemInfo keys inherited from MtopRequestData. A
 * caller builds a RequestData, fills it through its setters and passes it to setRequestData before
 * the request is read; until then getRequestData returns null.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

import com.alibaba.fastjson.annotation.JSONField;

public class MtopMyTargetAccountSettingInfoRequest extends MtopBaseRequest {
    /**
     * Instance field, neither static nor final, so getApiName returns whatever this object's own
     * copy currently holds.
     */
    public String API_NAME = "mtop.youku.im.biz.account.settings.filter";

    @Override
    public String getApiName() {
        return API_NAME;
    }

    private RequestData requestData;

    /**
     * Each int left unset stays 0, so a serialized request carries 0 for any of curAccountType,
     * settingState, size or offset that was never set.
     */
    public static class RequestData extends MtopRequestData {
        @JSONField(name = "curAccountType")
        private int curAccountType;

        @JSONField(name = "targetAccountTypes")
        private String targetAccountTypes;

        @JSONField(name = "settingState")
        private int settingState;

        @JSONField(name = "size")
        private int size;

        @JSONField(name = "offset")
        private int offset;

        public int getCurAccountType() {
            return curAccountType;
        }

        public void setCurAccountType(int curAccountType) {
            this.curAccountType = curAccountType;
        }

        public String getTargetAccountTypes() {
            return targetAccountTypes;
        }

        public void setTargetAccountTypes(String targetAccountTypes) {
            this.targetAccountTypes = targetAccountTypes;
        }

        public int getSettingState() {
            return settingState;
        }

        public void setSettingState(int settingState) {
            this.settingState = settingState;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(RequestData requestData) {
        this.requestData = requestData;
    }
}
