/*
 * Builds one columbus query and hands its answer back through a main-looper Handler, so
 * Callback.onResult always runs on the main thread, whichever thread the network listener uses.
 * send packs the node key, area code, page number and the fixed business and ms codes into a JSON
 * string under "params", sends it with LFMtopHttpHelper, and turns every outcome into either the
 * parsed data object or null.
 */
package com.youku.laifeng.nodekits.usecase;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * One columbus query for a node of the GARBETO business, answered on the main thread with the
 * answer's data, or null when the request failed.
 */
class ColumbusRequest {

    static final String API = "mtop.youku.columbus.live.query";
    static final String BIZ_KEY = "GARBETO";

    interface Callback {
        void onResult(JSONObject data);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Keys in extra are merged last, so an extra entry with the same name replaces bizKey,
     * nodeKey, pageNo or the others; e.g. node key "a", page 2 and no area give bizKey, nodeKey
     * "a", pageNo 2, msCode and showNodeList 1, with no areaCode key at all.
     */
    static void send(String nodeKey, String areaCode, int pageNo, Map<String, String> extra, final Callback callback) {
        JSONObject params = new JSONObject();
        params.put("bizKey", BIZ_KEY);
        if (nodeKey != null) {
            params.put("nodeKey", nodeKey);
        }
        if (areaCode != null && areaCode.length() > 0) {
            params.put("areaCode", areaCode);
        }
        params.put("pageNo", pageNo);
        params.put("msCode", NodeParser.MS_CODE);
        params.put("showNodeList", 1);
        if (extra != null) {
            params.putAll(extra);
        }
        Map<String, String> query = new HashMap<>();
        query.put("params", params.toJSONString());
        query.put("ms_codes", NodeParser.MS_CODE);
        LFMtopHttpHelper.getInstance().doRequest(API, query, false, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                JSONObject data = null;
                // An answer that arrives but is not an API success, or that has no data, is passed
                // on as null, the same as a network or system error.
                if (response != null && response.isApiSuccess() && response.getDataJsonObject() != null) {
                    data = JSON.parseObject(response.getDataJsonObject().toString());
                }
                post(callback, data);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                post(callback, null);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                post(callback, null);
            }
        }, "1.0", false);
    }

    private static void post(final Callback callback, final JSONObject data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(data);
            }
        });
    }
}
