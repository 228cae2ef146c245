/*
 * Carries HTTP requests from Flutter to LFHttpClient and returns each outcome as a map.
 * onMethodCall accepts post or get. requestPage reads apiName, params and imgParamKey and hands
 * them to requestHttpData, which starts an async GET, an async POST, or a multipart upload when an
 * image key is given. JsonCallbackListener parses each response body into a JSONObject and calls
 * the private JsonResponseCallback. Those callbacks post to the main looper and answer result with
 * the success, message and data map from getReponseToMap. Failures are delivered through
 * result.success with success set to false, not through result.error.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;
import com.youku.laifeng.flutter.arch.util.JsonConverter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OkHttpChannel extends BaseMethodChannel {
    private static transient IpChange $ipChange;
    public static final String CHANNEL_NAME = "com.garbeto.flutter/http";
    private static final String TAG = "flutter.OkHttp";
    private static final String METHOD_POST = "post";
    private static final String METHOD_GET = "get";


    private static final String KEYMETHOD = "method";
    /**
     * apiName is a relative path or a full URL, and params holds the request fields. imgParamKey
     * names the entry in params whose value is a local file path to upload.
     */
    private static final String APINAME = "apiName";
    private static final String KEYPARAMS = "params";
    private static final String KEYAPIVERSION = "api_version";
    private static final String KEYIMG = "imgParamKey";

    public OkHttpChannel(Context context) {
        super(context);
    }

    @Override
    protected void onReleaseChannel() {
        if(AndroidInstantRuntime.support($ipChange,"31471")){
            $ipChange.ipc$dispatch("31471",new Object[]{this});
        }
    }


    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull final MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31473")){
            $ipChange.ipc$dispatch("31473",new Object[]{this,methodCall,result});
            return;
        }
        // The method name is compared without regard to case. It is also passed on as the scheme,
        // which decides GET versus POST in requestHttpData.
        if (METHOD_POST.equalsIgnoreCase(methodCall.method) || METHOD_GET.equalsIgnoreCase(methodCall.method)) {
            requestPage(methodCall, result);
        }
    }

    /**
     * Any exception while reading arguments or starting the request is caught here. Examples are a
     * ClassCastException when apiName or imgParamKey is not a String, or a NullPointerException
     * from a missing apiName in requestHttpData. The reply then has success false and the message
     * 参数输入异常, posted on the main thread.
     */
    private void requestPage(final MethodCall methodCall, final MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31474")){
            $ipChange.ipc$dispatch("31474",new Object[]{this,methodCall,result});
            return;
        }
        try {
            String requestKeyApiName = (String) methodCall.argument(APINAME);
            Map requestKeyParams = (Map) methodCall.argument(KEYPARAMS);
            Object requestKeyVersionObj = methodCall.argument(KEYAPIVERSION);
            String requestkeyImg = (String) methodCall.argument(KEYIMG);
            String scheme = methodCall.method;
            LogUtil.i(TAG, "OkHttpChannel requestKeyApiName " + methodCall.argument(APINAME));
            LogUtil.i(TAG, "OkHttpChannel requestKeyParams:" + requestKeyParams);
            LogUtil.i(TAG, "OkHttpChannel requestkeyImg:" + requestkeyImg);
            // Both callbacks post to the main looper before touching result, because a Flutter
            // MethodChannel.Result must be answered on the platform thread.
            requestHttpData(requestKeyApiName, requestKeyParams, scheme, requestkeyImg, new JsonResponseCallback<JSONObject>() {
                @Override
                public void onSuccess(final JSONObject jsonObject) {
                    if(AndroidInstantRuntime.support($ipChange,"31553")){
                        $ipChange.ipc$dispatch("31553",new Object[]{this,jsonObject});
                        return;
                    }
                    LogUtil.i(TAG, "OkHttpChannel success:" + jsonObject.toString());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(AndroidInstantRuntime.support($ipChange,"31386")){
                                $ipChange.ipc$dispatch("31386",new Object[]{this});
                                return;
                            }
                            // 将Java 中的response转换成 Flutter Java 中支持的对象
                            Map response = getReponseToMap(true, "success", jsonObject);
                            result.success(response);
                        }
                    });
                }

                @Override
                public void onFailure(final String code, final String errMsg, final JSONObject jsonObject) {
                    if(AndroidInstantRuntime.support($ipChange,"31554")){
                        $ipChange.ipc$dispatch("31554",new Object[]{this,code,errMsg,jsonObject});
                        return;
                    }
                    LogUtil.e(TAG, "OkHttpChannel failed:" + code + ", " + errMsg);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(AndroidInstantRuntime.support($ipChange,"31465")){
                                $ipChange.ipc$dispatch("31465",new Object[]{this});
                                return;
                            }

                            // On failure, data is the parsed error body, or null when the body was
                            // not JSON or the request threw.
                            Map response = getReponseToMap(false, errMsg, jsonObject);
                            result.success(response);
                        }
                    });
                }
            });
        } catch (final Exception e) {
            LogUtil.e(TAG, "OkHttpChannel Exception:" + e.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(AndroidInstantRuntime.support($ipChange,"31375")){
                        $ipChange.ipc$dispatch("31375",new Object[]{this});
                        return;
                    }
                    Map response = getReponseToMap(false, "参数输入异常", new JSONObject());
                    result.success(response);
                }
            });
        }
    }

    /**
     * An apiName that does not start with http is treated as a relative path and prefixed with
     * UrlConfig.BASE_URL plus UrlConfig.API_PATH, so user/info becomes BASE_URL + API_PATH +
     * user/info. An https URL also passes this check because it starts with http.
     */
    private void requestHttpData(String apiName, Map<String, String> params, String method,
                                 String keyImg, final JsonResponseCallback<JSONObject> jsonResponseCallback) {
        if(AndroidInstantRuntime.support($ipChange,"31476")){
            $ipChange.ipc$dispatch("31476",new Object[]{this,apiName,params,method,keyImg,jsonResponseCallback});
            return;
        }

        if (!apiName.startsWith("http")) {
            apiName = UrlConfig.BASE_URL + UrlConfig.API_PATH + apiName;
        }
        // For GET, keyImg is ignored and params are handed to getAsync as they are.
        if (METHOD_GET.equalsIgnoreCase(method)) {
                // 定义异步调用的请求响应回调
                LFHttpClient.getInstance().getAsync(null, apiName, params,
                        new JsonCallbackListener(jsonResponseCallback));
        } else {
            // A POST without an image key sends params as ordinary fields. With an image key it
            // becomes uploadMultiFile, with a ParamsBuilder carrying isUpload=true and a params
            // map whose image entry is a File.
            if (TextUtils.isEmpty(keyImg)) {
                    LFHttpClient.getInstance().postAsync(null, apiName, params,
                            new JsonCallbackListener(jsonResponseCallback));
            } else {

                //设置上传的文件参数
                LFHttpClient.ParamsBuilder paramsBuilderHeader = new LFHttpClient.ParamsBuilder();
                paramsBuilderHeader.add("isUpload", true);

                LFHttpParams paramsMap = getLFHttpParams(keyImg, params);
                    LFHttpClient.getInstance().uploadMultiFile(null, apiName, paramsBuilderHeader.build(), paramsMap, new JsonCallbackListener(jsonResponseCallback), true);
            }

        }
    }

    /**
     * Copies every entry except keyImg as text, keeping null values as null. It then adds keyImg
     * last: a File built from the path when the value is non-empty, otherwise an empty string. If
     * params lacks keyImg, no file entry is added. For example, {title: hi, img: /path/a.jpg} with
     * keyImg img gives title=hi and img=File(/path/a.jpg).
     */
    private LFHttpParams getLFHttpParams(String keyImg, Map<String, String> params) {
        if(AndroidInstantRuntime.support($ipChange,"31483")){
            return (LFHttpParams)$ipChange.ipc$dispatch("31483",new Object[]{this,keyImg,params});
        }
        LFHttpParams paramsMap = new LFHttpParams();
        if (params == null) {
            return paramsMap;
        }
        try{
            // Values are read as Object because the map arrives from Flutter unchecked and may
            // hold numbers or booleans. String.valueOf turns 3 into "3". A non-String value under
            // keyImg throws at the later String assignment, and that exception is caught below.
            for (Map.Entry<String, ?> entry : ((Map<String, ?>) params).entrySet()) {
                String key = entry.getKey();
                Object rawValue = entry.getValue();
                String value = rawValue == null ? null : String.valueOf(rawValue);
                if (keyImg.equals(key)) {
                    continue;
                }
                paramsMap.put(key, value);
            }
            if (params.containsKey(keyImg)) {
                String imgPath = params.get(keyImg);//获取的路径是文件本地路径
                if (!TextUtils.isEmpty(imgPath)) {
                    paramsMap.put(keyImg, new File(imgPath));
                } else {
                    paramsMap.put(keyImg, "");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return paramsMap;
    }

    /**
     * Java 中的response转换成 Flutter Java 中支持的对象
     */
    private Map<String, Object> getReponseToMap(boolean success, String msg, JSONObject data) {
        if(AndroidInstantRuntime.support($ipChange,"31490")){
            return (Map<String, Object>)$ipChange.ipc$dispatch("31490",new Object[]{this,success,msg,data});
        }
        Map<String, Object> response = new HashMap<>();
        try {
            response.put("success", success);
            response.put("message", msg);
            response.put("data", JsonConverter.convert(data));
        }catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Adapts LFHttpClient listener calls to a JsonResponseCallback, which is fixed at
     * construction.
     */
    public static class JsonCallbackListener extends LFHttpClient.RequestListener<String> {
        private static transient IpChange $ipChange;
        private final JsonResponseCallback<JSONObject> callback;

        public JsonCallbackListener(JsonResponseCallback<JSONObject> callback) {
            this.callback = callback;
        }

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if(AndroidInstantRuntime.support($ipChange,"31404")){
                $ipChange.ipc$dispatch("31404",new Object[]{this,response});
                return;
            }
            // Only the responseCode SUCCESS counts as success. A body that is not valid JSON turns
            // it into a failure carrying the parse error message and null data. Any other code
            // reports failure, with the body parsed as JSON when possible and null data otherwise.
            if (response.responseCode.equals("SUCCESS")) {
                LogUtil.d(TAG, "onCompleted success");
                try {
                    callback.onSuccess(new JSONObject(response.responseBody));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onFailure(response.responseCode, e.getMessage(), null);
                }
            } else {
                LogUtil.e(TAG, "onCompleted failed: " + response.responseBody);
                try {
                    callback.onFailure(response.responseCode, response.responseMessage,
                            new JSONObject(response.responseBody));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onFailure(response.responseCode, response.responseMessage, null);
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            if(AndroidInstantRuntime.support($ipChange,"31411")){
                $ipChange.ipc$dispatch("31411",new Object[]{this,response});
                return;
            }
            // A transport exception is reported as a failure with the response code and message
            // and null data.
            LogUtil.e(TAG, "onException: " + response.responseMessage);
            if (callback != null){
                callback.onFailure(response.responseCode, response.responseMessage, null);
            }
        }
    }

    /**
     * The result contract between JsonCallbackListener and requestPage: T is the parsed JSON body,
     * and it is null on failure when no JSON was available.
     */
    private interface JsonResponseCallback<T> {
        void onSuccess(T response);

        void onFailure(String responseCode, String responseMessage, T response);
    }


}
