/*
 * Exposes two script-callable methods for network calls. `request` turns a flat string map from
 * script into an mtop call: it applies defaults for version, method and body, derives a login
 * flag, and sends the call through `LFMtopHttpHelper`. The listener then relays the outcome to the
 * success or error callback. `handleMtopResponse` takes a JSON object back from script, packs it
 * as the body of a fresh `MtopResponse` and passes it to the shared `MtopErrorHandler`.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.youku.laifeng.baselib.support.mtop.MtopErrorHandler;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 提供一些基础能力，如发mtop。
 */
public class MtopModule extends WXModule {
    /**
     * Log tag used by every log call in this class.
     */
    private static final String TAG = "MtopModule";
    public static final String MODULE_NAME = "garbeto-mtop";

    /**
     * Parses arguments, then sends asynchronously; each callback receives at most one map, from
     * whichever listener method fires.
     */
    @SuppressWarnings("unused")
    @JSMethod(uiThread = true)
    @WXModuleAnno(runOnUIThread = false)
    public void request(Map<String, String> args, JSCallback success, JSCallback error) {
        GarbetoLogUtil.logi(TAG, "weex request: " + args);
        final JSCallback errorCallback = error;
        final JSCallback successCallback = success;
        Map<String, String> datas = new HashMap<>();

        // 1.解析参数
        String api = args.containsKey("api") ? args.get("api") : "";
        // Missing "v" falls back to "1.0", so {"api":"x"} is sent as version 1.0.
        String version = args.containsKey("v") ? args.get("v") : "1.0";
        // "data" arrives as a string and is converted to a map; without it an empty map is sent.
        datas = args.containsKey("data") ? Utils.convertStrToMap(args.get("data")) : datas;

        boolean isPost = false;
        try {
            // Any "type" other than exactly "GET" means POST, so "get" in lowercase still posts;
            // no "type" at all means GET.
            isPost = args.containsKey("type") ? !TextUtils.equals(args.get("type"), "GET") : isPost;
        } catch (Exception e) {

        }


        // Only the first key present among loginRequest, ecode and param is read, and only the
        // value "1" sets the flag; loginRequest "0" with ecode "1" gives false.
        boolean isLogin = false;
        try {
            if (args.containsKey("loginRequest")) {
                isLogin = "1".equals(args.get("loginRequest"));
            } else if (args.containsKey("ecode")) {
                isLogin = "1".equals(args.get("ecode"));
            } else if (args.containsKey("param")) {
                isLogin = "1".equals(args.get("param"));
            }
        }catch (Exception e){
            isLogin = false;
        }

        // An empty or missing api ends the call here, and neither callback is invoked.
        if (TextUtils.isEmpty(api)) {
            return;
        }

        // 2.发送mtop请求
        LFMtopHttpHelper.getInstance().doRequest(api, datas, isPost, new IRemoteBaseListener() {

            // Sends the error callback a one-entry map whose "result" is the response's message; a
            // null response produces no callback.
            @Override
            public void onSystemError(int requestCode, MtopResponse response, Object handler) {
                if (response == null) {
                    return;
                }
                Map<String, String> returnMap = new HashMap<String, String>();
                returnMap.put("result", response.getRetMsg());
                errorCallback.invoke(returnMap);
            }

            @Override
            public void onSuccess(int requestCode, MtopResponse response, BaseOutDo baseOutDo, Object handler) {
                if (response == null) {
                    return;
                }
                // The raw body bytes are decoded with the platform charset and parsed as JSON into
                // a map, which goes to script unchanged.
                Map<String, Object> returnMap = Dsl.getService(IDeserialize.class).deserialize(new String(response.getBytedata()), Map.class);
                GarbetoLogUtil.logd(TAG, "onCallback: " + returnMap);
                successCallback.invoke(returnMap);
            }

            // Same result shape as a system error, so script handles both failure kinds alike.
            @Override
            public void onError(int requestCode, MtopResponse response, Object handler) {
                if (response == null) {
                    return;
                }
                Map<String, String> returnMap = new HashMap<String, String>();
                returnMap.put("result", response.getRetMsg());
                errorCallback.invoke(returnMap);
            }
        }, version, isLogin);
    }

    /**
     * Only the body of the new response is set, from the object's JSON text; a null object or
     * empty text is logged and dropped.
     */
    @JSMethod
    public void handleMtopResponse(JSONObject jsonObject) {
        if(jsonObject == null){
            GarbetoLogUtil.logi(TAG,"result is null");
            return;
        }
        String data = jsonObject.toJSONString();
        if(TextUtils.isEmpty(data)){
            GarbetoLogUtil.logi(TAG,"data is null");
            return;
        }
        GarbetoLogUtil.logi(TAG,"result:"+data);
        MtopResponse mtopResponse = new MtopResponse();
        mtopResponse.setBytedata(data.getBytes());
        MtopErrorHandler.getInstance().onError(mtopResponse);
    }

}
