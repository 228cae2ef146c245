package com.youku.laifeng.baselib.utils.video;

import android.content.Context;
import android.text.TextUtils;

import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Asks for the play address of a video that is kept by its video id (ids without the "oss-"
 * prefix) and hands it to the callback; a reply without one is a failure.
 */
public class YoukuVideoLoader {

    public static final String API_PLAY_URL = "mtop.youku.laifeng.video.playurl.get";

    /** Told of the play address, or of the failure; a caller overrides what it needs. */
    public static class YoukuVideoCallback {
        public void onSuccess(String linkUrl) {
        }

        public void onFail() {
        }
    }

    public void requestPlayUrl(Context context, String videoId, final YoukuVideoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        LFMtopHttpHelper.getInstance().doRequest(API_PLAY_URL, params, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                JSONObject data = mtopResponse == null ? null : mtopResponse.getDataJsonObject();
                String url = data == null ? null : data.optString("playUrl", null);
                if (callback == null) {
                    return;
                }
                if (!TextUtils.isEmpty(url)) {
                    callback.onSuccess(url);
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}
