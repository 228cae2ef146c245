/*
 * Asks the server for the follow list of one user, passing the id as the single userId parameter
 * in an asynchronous GET. The answer's text or its error message is forwarded unchanged, so
 * parsing is left to the caller. A null callback makes the request fire and forget.
 */
package com.youku.crazytogether.lobby.components.usercontent.helper;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;

/**
 * Refreshes the user's follow list from the server; the answer's data goes to the callback when
 * one is given.
 */
public class AttentionStatusHelper {

    public interface Callback {
        void onCompleted(String data);

        void onException(String msg);
    }

    public static void refreshStatus(String userId, final Callback callback) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("userId", userId);
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().attentionListUrl, builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // With no callback the answer is dropped, but the request is still sent.
                        if (callback != null) {
                            callback.onCompleted(response.responseData);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        if (callback != null) {
                            callback.onException(response.responseMessage);
                        }
                    }
                });
    }
}
