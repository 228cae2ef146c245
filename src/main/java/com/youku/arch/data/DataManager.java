/*
 * Turns an IRequest into an mtop call and turns the result into a Response for a MessageHandler2.
 * request flattens the data params into strings and calls LFMtopHttpHelper. Success, error and
 * system error all go through deliver, which builds the Response and posts it to the main thread.
 * So the handler runs on the main thread, whichever thread made the request.
 */
package com.youku.arch.data;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.arch.io.IRequest;
import com.youku.arch.io.MessageHandler2;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends the requests of the feed pages to their mtop api and hands the answer, as a Response, to
 * the handler on the main thread.
 */
public class DataManager {

    private static final DataManager sInstance = new DataManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static DataManager getInstance() {
        return sInstance;
    }

    public void request(final IRequest request, final MessageHandler2 handler) {
        // Null values are skipped. String values go in as they are, and any other value becomes
        // its JSON text; for example, a map {a=1} becomes the string {"a":1}.
        Map<String, String> params = new HashMap<>();
        if (request.getDataParams() != null) {
            for (Map.Entry<String, Object> entry : request.getDataParams().entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue() instanceof String
                            ? (String) entry.getValue() : JSON.toJSONString(entry.getValue()));
                }
            }
        }
        // Each of the three listener outcomes goes through deliver, so an error still reaches the
        // handler as a Response and is not lost.
        LFMtopHttpHelper.getInstance().doRequest(request.getApiName(), params, false, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                deliver(request, handler, response);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                deliver(request, handler, response);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                deliver(request, handler, response);
            }
        }, request.getVersion(), request.isNeedECode());
    }

    /**
     * The id comes from the request and the source is always "remote". The ret code and message
     * are copied when there is an mtop response, and raw data only when the api succeeded and
     * returned a data object. A null mtop response gives a Response with only the id and source
     * set.
     */
    private void deliver(IRequest request, final MessageHandler2 handler, MtopResponse mtopResponse) {
        Response.ResponseBuilder builder = new Response.ResponseBuilder();
        builder.withId(request.getId()).withSource("remote");
        if (mtopResponse != null) {
            builder.withRetCode(mtopResponse.getRetCode()).withRetMessage(mtopResponse.getRetMsg());
            if (mtopResponse.isApiSuccess() && mtopResponse.getDataJsonObject() != null) {
                builder.withRawData(mtopResponse.getDataJsonObject().toString());
            }
        }
        final Response response = builder.build();
        // The handler is posted rather than called directly, so it runs on the main looper; a null
        // handler drops the response.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onResponse(response);
                }
            }
        });
    }
}
