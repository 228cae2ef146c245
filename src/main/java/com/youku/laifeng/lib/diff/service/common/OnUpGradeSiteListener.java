package com.youku.laifeng.lib.diff.service.common;

/**
 * Result callback for upGrade2GarbetoSite. onFail carries an error code and a message.
 */
public interface OnUpGradeSiteListener {
    public void onSuccess();
    public void onFail(int errorCode,String errorMsg);
}
