/*
 * Sends live-room quiz API calls through the app's MTOP HTTP helper and reports each outcome to
 * the caller's RequestListener. request logs the API and parameters, then sends them. An anonymous
 * IRemoteBaseListener turns each of the three MTOP outcomes into one listener call: the data JSON
 * text on success, and the return message on a system or business error.
 */
package com.youku.crazytogether.WeexLiveRoomImpl;

import com.garbeto.weexLiveroomInterface.RequestHandler;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QuizRequest implements RequestHandler {
    private static final String TAG = "QuizRequest";

    @Override
    public void request(String api,
                        Map<String, String> requestParams,
                        final RequestListener requestListener) {
        MyLog.d(TAG, "on request :" + api);

        // requestParams is dereferenced for logging before the request is sent, so it must not be
        // null.
        MyLog.d(TAG, "on params :" + requestParams.toString());

        // The third argument is passed as true. Results arrive later through the callbacks below.
        LFMtopHttpHelper.getInstance().doRequest(api, requestParams, true,
                new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        // With a null listener the request is still sent, but its outcome is
                        // neither reported nor logged.
                        if (requestListener != null) {
                            requestListener.onFailed(mtopResponse.getRetMsg());

                            MyLog.i(TAG, "onSystemError msg:" + mtopResponse.getRetMsg());
                            MyLog.i(TAG, "onSystemError code:" + mtopResponse.getRetCode());

                        }
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        if (requestListener != null) {
                            // Only the response's data object, turned into a string, goes to the
                            // listener, not the whole MtopResponse.
                            requestListener.onSuccess(mtopResponse.getDataJsonObject().toString());
                            MyLog.i(TAG, "onSuccess msg:" + mtopResponse.getRetMsg());
                            MyLog.i(TAG, "onSuccess code:" + mtopResponse.getRetCode());
                            MyLog.i(TAG, "onSuccess response:" + mtopResponse.getDataJsonObject().toString());
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        if (requestListener != null) {
                            // Reported exactly as in onSystemError, so the listener cannot tell
                            // the two failure kinds apart. Only the log lines differ.
                            requestListener.onFailed(mtopResponse.getRetMsg());
                            MyLog.i(TAG, "onError msg:" + mtopResponse.getRetMsg());
                            MyLog.i(TAG, "onError code:" + mtopResponse.getRetCode());
                        }
                    }
                });
    }

}
