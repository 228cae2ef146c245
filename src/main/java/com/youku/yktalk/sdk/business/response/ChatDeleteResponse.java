/*
 * Response bean holding one boolean result for deleting a chat, false until set.
 */
package com.youku.yktalk.sdk.business.response;

public class ChatDeleteResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private boolean resp;

    public boolean isResp() {
        return resp;
    }

    public void setResp(boolean resp) {
        this.resp = resp;
    }
}
