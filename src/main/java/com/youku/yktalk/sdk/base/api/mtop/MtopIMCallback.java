package com.youku.yktalk.sdk.base.api.mtop;

/**
 * The result of an IM mtop request: the "model" JSON of a success, or the error code and message.
 */
public interface MtopIMCallback {
    void onFinish(String json);

    void onError(String errorCode, String errorMessage);
}
