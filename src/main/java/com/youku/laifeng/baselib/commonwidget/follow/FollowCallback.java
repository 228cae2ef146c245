package com.youku.laifeng.baselib.commonwidget.follow;

import com.youku.laifeng.baselib.support.http.LFHttpClient;

/**
 * The answer to a follow or unfollow request: success or failure with the server's message.
 * A caller may instead read the whole response in onCompleted.
 */
public abstract class FollowCallback<T> extends LFHttpClient.RequestListener<T> {

    @Override
    public void onCompleted(LFHttpClient.OkHttpResponse<T> response) {
        if (response != null && response.isSuccess()) {
            onSuccess(response.responseMessage);
        } else {
            onFailure(response == null ? null : response.responseMessage);
        }
    }

    @Override
    public void onException(LFHttpClient.OkHttpResponse<T> response) {
        onFailure(response == null ? null : response.responseMessage);
    }

    public void onSuccess(String desc) {
    }

    public void onFailure(String desc) {
    }
}
