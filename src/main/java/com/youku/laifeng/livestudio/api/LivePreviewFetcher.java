package com.youku.laifeng.livestudio.api;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.livestudio.model.LivePreviewModel;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Asks the server whether this user may go live and for the pre-live settings (the same go-live
 * check the home page makes), and hands them on as a LivePreviewModel.
 */
public class LivePreviewFetcher {

    public interface LivePreviewCallback {
        void onSuccess(LivePreviewModel model);

        void onException(String msg);
    }

    public static void fetch(final LivePreviewCallback callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ext", "");
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.ilm.goLiveV2", paramsMap, false, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo mtopBaseModel, Object context) {
                if (mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                    callback.onSuccess(LivePreviewModel.transform(mtopResponse.getDataJsonObject().toString(),
                            mtopResponse.getRetCode(), mtopResponse.getRetMsg()));
                } else {
                    callback.onException(mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                callback.onException(mtopResponse == null ? null : mtopResponse.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                callback.onException(mtopResponse == null ? null : mtopResponse.getRetMsg());
            }
        });
    }
}
