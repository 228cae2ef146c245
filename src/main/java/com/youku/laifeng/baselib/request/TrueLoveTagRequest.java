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
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
                if (callback != null) {
                    callback.onCompleted(String.valueOf(mtopResponse.getDataJsonObject()));
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onError(requestType, mtopResponse, objectExt);
                if (callback != null) {
                    callback.onException(mtopResponse == null ? "" : mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onSystemError(requestType, mtopResponse, objectExt);
                if (callback != null) {
                    callback.onException(mtopResponse == null ? "" : mtopResponse.getRetMsg());
                }
            }
        });
    }
}
