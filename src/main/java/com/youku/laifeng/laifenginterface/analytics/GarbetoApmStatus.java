/*
 * The APM load states of a page, each carrying its own name as the string getStatus returns.
 */
package com.youku.laifeng.laifenginterface.analytics;

/**
 * 页面加载的APM状态
 */
public enum GarbetoApmStatus {
    /**
     * 加载成功
     */
    LOAD_SUCCESS("LOAD_SUCCESS"),
    /**
     * 加载失败
     */
    LOAD_FAILURE("LOAD_FAILURE"),
    /**
     * 加载异常（状态未设置）
     */
    LOAD_EXCEPTION("LOAD_EXCEPTION");

    String status;

    GarbetoApmStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
