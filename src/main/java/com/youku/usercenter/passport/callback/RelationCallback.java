/*
 * Adapts a passport AuthCallback to a binder ICallback, forwarding the code and message of each
 * outcome.
 */
package com.youku.usercenter.passport.callback;

import com.youku.usercenter.passport.remote.ICallback;
import com.youku.usercenter.passport.result.Result;

/**
 * Hands the answer of a family-account request to the app's binder callback.
 */
public class RelationCallback implements AuthCallback<Result> {
    private final ICallback mCallback;

    public RelationCallback(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(Result result) {
        // Success always reports code 0, whatever code the result itself carries.
        reply(0, result.getResultMsg());
    }

    @Override
    public void onFailure(Result result) {
        reply(result.getResultCode(), result.getResultMsg());
    }

    /**
     * Without a binder callback the answer is dropped. An exception from the callback is printed
     * and not passed on to the caller.
     */
    private void reply(int code, String message) {
        if (mCallback == null) {
            return;
        }
        try {
            mCallback.onResult(code, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
