package com.youku.laifeng.baselib.request;

import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Asks for a room's fans group info (the room id in the parameters) and hands the answer's data,
 * as JSON text, or the error message to the callback.
 */
public class TrueLoveTagRequest {
    /** The group info request the room's top bar also sends. */
    private static final String API_GROUP_INFO = "mtop.youku.laifeng.papercrane.getGroupInfo";

    public interface Callback {
        void onCompleted(String response);

        void onException(String errorMsg);
    }

    public static void request(Map<String, String> params, final Callback callback) {
        LFMtopHttpHelper.getInstance().doRequest(API_GROUP_INFO, params, false, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                super.onSuccess(i, mtopResponse, baseOutDo, o);
                if (callback != null) {
                    callback.onCompleted(String.valueOf(mtopResponse.getDataJsonObject()));
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                super.onError(i, mtopResponse, o);
                if (callback != null) {
                    callback.onException(mtopResponse == null ? "" : mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                super.onSystemError(i, mtopResponse, o);
                if (callback != null) {
                    callback.onException(mtopResponse == null ? "" : mtopResponse.getRetMsg());
                }
            }
        });
    }
}
