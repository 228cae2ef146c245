package com.youku.usercenter.passport.callback;

import com.youku.passport.result.AbsResult;

/**
 * Told how a passport request ended.
 */
public interface AuthCallback<T extends AbsResult> {
    void onSuccess(T result);

    void onFailure(T result);
}
