package com.youku.laifeng.livestudio.api;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.livestudio.model.StartLiveModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the server that the room's push is up (the actor room's start of the show) and hands on
 * its answer: the room's play control and the mic link's RTC session.
 */
public class LiveApi {

    public interface LiveCallback {
        void onSuccess(StartLiveModel started);

        void onException(String info);
    }

    public static void requestStartLive(String roomId, final LiveCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The uk is the start's time in whole seconds, as the actor room sends it.
        params.put("uk", String.valueOf(System.currentTimeMillis() / 1000));
        LFHttpClient.getInstance().post(null, String.format(RestAPI.getInstance().LF_SOPCAST_ACTOR_START_LIVE, roomId), params,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (response.isSuccess()) {
                            callback.onSuccess(StartLiveModel.transformStartLive(response.responseData));
                        } else {
                            callback.onException(response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        callback.onException(error == null ? null : error.responseMessage);
                    }
                });
    }
}
