/*
 * Sends the quickPlay Mtop request with the given map through LFMtopHttpHelper and routes the
 * reply into LivePlayInfoManager's cache. The listener calls the caller's callback on success, on
 * business error and on system error alike, so a waiting caller is released in each of these
 * cases. A null map sends nothing and never calls back.
 */
package com.youku.crazytogether.app.application.manager.preload;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 网络请求直播预加载数据
 */
public class LiveRequestController {

    /**
     * 网络请求直播预加载数据
     */
    public void requestLiveRequest(Map<String, String> requestMap, final IPlayInfoCallBack callBack) {
        if (requestMap != null) {
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.live.com.quickPlay",
                    requestMap, false, new IRemoteBaseListener() {

                        // Only an API-success response stores data. The callback fires in every
                        // case, so the caller can carry on.
                        @Override
                        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                Object context) {
                            try {
                                if (mtopResponse != null) {
                                    if (mtopResponse.isApiSuccess()) {
                                        //成功逻辑
                                        JSONObject info = mtopResponse.getDataJsonObject();
                                        // The reply must hold a "data" object that maps live ids
                                        // to play info; if it is absent, getJSONObject throws and
                                        // the catch below handles it, so nothing is stored.
                                        JSONObject data = info.getJSONObject("data");
                                        //存储直播间playInfo数据
                                        LivePlayInfoManager.getInstance()
                                                .saveLivePlayInfoResponse(data);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Because this sits in finally, doFinish runs even when parsing or
                                // saving throws.
                                if (callBack != null) {
                                    callBack.doFinish();
                                }
                            }
                        }

                        @Override
                        public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                            // Nothing is stored on an error reply; only the callback runs.
                            if (callBack != null) {
                                callBack.doFinish();
                            }
                        }

                        @Override
                        public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                            // System errors are treated the same way as business errors.
                            if (callBack != null) {
                                callBack.doFinish();
                            }
                        }
                    });
        }
    }
}
