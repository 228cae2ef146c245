/*
 * One-flag event that reports whether a token exchange succeeded; the flag is fixed at
 * construction.
 */
package com.youku.laifeng.baselib.event.user;

/**
 * 换票返回的状态
 */
public class UserExchangeTokenEvent {
    private boolean isSuccess;

    public UserExchangeTokenEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
