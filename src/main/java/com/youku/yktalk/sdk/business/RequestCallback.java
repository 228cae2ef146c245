package com.youku.yktalk.sdk.business;

/**
 * The answer to a request of the IM SDK, delivered on the main thread.
 */
public abstract class RequestCallback<T> {
    public abstract void onSuccess(T response);

    public void onFail(String errorCode, String errorMessage) {
    }
}
