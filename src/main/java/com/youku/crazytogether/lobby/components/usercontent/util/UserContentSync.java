/*
 * Requests the user's own profile again with an asynchronous GET carrying the id as userId. The
 * raw answer text, or the error message, is passed on unchanged. A null callback still sends the
 * request but drops the result.
 */
package com.youku.crazytogether.lobby.components.usercontent.util;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;

/**
 * Fetches the user's own information again from the server; the answer's data goes to the callback when
 * one is given.
 */
public class UserContentSync {

    public interface Callback {
        void onCompleted(String data);

        void onException(String msg);
    }

    public static void sync(String userId, final Callback callback) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("userId", userId);
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().userInfoUrl, builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // Without a callback the answer is simply discarded.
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
