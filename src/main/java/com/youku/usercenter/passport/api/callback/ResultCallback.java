package com.youku.usercenter.passport.api.callback;

import com.youku.usercenter.passport.api.result.AbsResult2;

/**
 * Told how a passport call ended.
 */
public interface ResultCallback<T extends AbsResult2> {
    void onSuccess(T result);

    void onFailure(T result);
}
