/*
 * Subclasses supply API name and payload; version defaults to "1.0" and the encode flag to true.
 */
package com.youku.yktalk.sdk.base.api.mtop.request;

public abstract class MtopBaseRequest {
    public abstract String getApiName();

    public String getVersion() {
        return "1.0";
    }

    public boolean isNeedEncode() {
        return true;
    }

    public abstract MtopRequestData getRequestData();
}
