/*
 * Fetches a user's star data with an asynchronous GET and reports the outcome only through
 * MessageSender message 40, never by return value. The isFirst flag travels with every message
 * under "extra" so receivers can tell which call it answers.
 */
package com.youku.laifeng.lib.gift.panel.util;

import android.app.Activity;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.crazytogether.app.modules.livehouse_new.model.StarModelNew;

import java.util.Map;

public class ActorStarApi {

    public static void aquireStarRequest(Activity activity,Map<String, String> params,final boolean isFirst) {
        LFHttpClient.getInstance().getAsync(activity, RestAPI.getInstance().USER_STAR_GET, params, new LFHttpClient.RequestListener<StarModelNew>() {

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<StarModelNew> okHttpResponse) {
                if (okHttpResponse.isSuccess()) {
                    // Only the success message carries the parsed StarModelNew under "model"; both
                    // the non-success branch and the exception callback send result false without
                    // it.
                    MessageSender.getInstance().sendMessage(40, "result", true, "model", okHttpResponse.response, "extra", isFirst);
                } else {
                    MessageSender.getInstance().sendMessage(40, "result", false, "extra", isFirst);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<StarModelNew> okHttpResponse) {
                MessageSender.getInstance().sendMessage(40, "result", false, "extra", isFirst);
            }
        });
    }
}
