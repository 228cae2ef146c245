package com.youku.laifeng.libcuteroom.http;

/**
 * The older callers' callback of the older client (no file held it), written from its callers: a callback of
 * LFHttpClient's getAsync/postAsync that gets onStart when its request goes out, the answer's data (parsed into
 * the callback's type, the raw text for String) on success, and the code and message of a failed answer.
 */
public abstract class HttpCallback<T> extends LFHttpClient.ResponseCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(int errorNo, String strMsg);

    @Override
    public void onRequestId(long requestId) {
        super.onRequestId(requestId);
        onStart();
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<T> response) {
        onSuccess(response.response);
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<T> response) {
        onFailure(response.code, response.responseMessage);
    }
}
