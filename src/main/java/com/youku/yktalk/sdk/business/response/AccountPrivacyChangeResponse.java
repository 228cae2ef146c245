/*
 * Response bean holding one boolean result for an account privacy change, false until set.
 */
package com.youku.yktalk.sdk.business.response;

public class AccountPrivacyChangeResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private boolean resp;

    public boolean isResp() {
        return resp;
    }

    public void setResp(boolean resp) {
        this.resp = resp;
    }
}
