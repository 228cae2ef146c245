package com.youku.crazytogether.app.modules.sopcast.widget;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.RankInfo;

/**
 * Reads the users of a rank answer (its data, a list of users) and hands them to the rank view's
 * main-thread handler.
 */
class RankResponseCallback extends LFHttpClient.ResponseCallback<String> {

    private final Rank rank;

    RankResponseCallback(Rank rank) {
        this.rank = rank;
    }

    @Override
    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
        if (!response.isSuccess()) {
            return;
        }
        RankInfo info = new RankInfo();
        info.parser(response.responseData);
        rank.handler.obtainMessage(0, info).sendToTarget();
    }

    @Override
    public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
    }
}
