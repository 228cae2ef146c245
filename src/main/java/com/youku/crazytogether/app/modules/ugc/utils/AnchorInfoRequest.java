package com.youku.crazytogether.app.modules.ugc.utils;

import android.app.Activity;
import android.content.Context;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

/**
 * Asks for a public number's info (in no file; written from the public-number post tab, which hands the answer to
 * its callback): the number's address of libcuteroom's ApiUrls, with the number's id as aid.
 */
public class AnchorInfoRequest {
    private final Context context;
    private final String anchorId;
    private final LFHttpClient.ResponseCallback<String> callback;

    public AnchorInfoRequest(Context context, String anchorId, LFHttpClient.ResponseCallback<String> callback) {
        this.context = context;
        this.anchorId = anchorId;
        this.callback = callback;
    }

    public void request() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("aid", anchorId);
        LFHttpClient.getInstance().getAsync(context instanceof Activity ? (Activity) context : null,
                ApiUrls.getInstance().publicNumberInfoUrl, builder.build(), callback);
    }
}
