package com.youku.crazytogether.app.modules.sopcast.util;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

/**
 * The answers of the management requests (in no file; written from ChannelManagementUtil): each goes to the
 * util's handler on the main thread, 0 answered, 1 failed.
 */
class RequestCallback extends LFHttpClient.ResponseCallback<String> {

    private final ChannelManagementUtil util;

    RequestCallback(ChannelManagementUtil util) {
        this.util = util;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        util.handler.obtainMessage(0, response).sendToTarget();
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
        util.handler.obtainMessage(1, response).sendToTarget();
    }
}
