/*
 * Callback for the result of binding a mobile number: success, or failure with an error code and
 * message.
 */
package com.youku.laifeng.lib.diff.service.common;

public interface OnBindMobileListener {
    public void onSuccess();
    public void onFail(int errorCode,String errorMsg);
}
