/*
 * Serves a Flutter "request" call by turning its arguments into an Mtop gateway request and
 * replying with the parsed JSON response as a map. requestPage reads apiName, params, api_version
 * and method, then adds extra fields. It passes a ResultCallback to requestMtopData, which builds
 * the request through buildMtopRequest, adds headers and starts it. Every listener outcome goes
 * through commonCallback, which picks onSuccess or onFailed. Replies are posted to the main
 * looper, and failures also come back through result.success, as a map whose ret begins with
 * "failed::".
 */
package com.youku.laifeng.flutter.arch.channels;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.broadcast.BroadcastSender;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;
import com.youku.laifeng.flutter.arch.util.JsonConverter;
import com.youku.laifeng.flutter.arch.util.SystemInfo2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * 通用的mtop请求处理plugin类
 */

public class CommonMtopChannel extends BaseMethodChannel {
    /**
     * If AndroidInstantRuntime.support reports a handler for a method's key, that method passes
     * its arguments to this object and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "flutter.CommonMtop";

    public static final String CHANNEL_NAME = "com.garbeto.flutter/mtop";

    /**
     * These are the keys read from the Flutter argument map. api_version, method and params may
     * each be absent.
     */
    private static final String APINAME = "apiName";
    private static final String KEYAPIVERSION = "api_version";
    private static final String KEYMETHOD = "method";
    private static final String KEYPARAMS = "params";


    private static final String METHOD_REQUEST_PAGE = "request";

    public CommonMtopChannel(final Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onMethodCall(@NonNull final MethodCall call, @NonNull final MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31586")){
            $ipChange.ipc$dispatch("31586",new Object[]{this,call,result});
            return;
        }
        if (METHOD_REQUEST_PAGE.equalsIgnoreCase(call.method)) {
            requestPage(call, result);
        }
    }

    private void requestPage(final MethodCall call, final MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31587")){
            $ipChange.ipc$dispatch("31587",new Object[]{this,call,result});
            return;
        }
        try {
            String requestKeyApiName = (String) call.argument(APINAME);
            Map requestKeyParams = (Map) call.argument(KEYPARAMS);
            String requestKeyApiVersion = (String) call.argument(KEYAPIVERSION);

            // With no method argument the request uses GET. "GET" in any letter case also gives
            // GET, and any other value, such as "post" or "put", gives POST.
            MethodEnum requestKeyMethod = MethodEnum.GET;
            if (call.argument(KEYMETHOD) != null) {
                if ("GET".equalsIgnoreCase((String) call.argument(KEYMETHOD))) requestKeyMethod = MethodEnum.GET;
                else requestKeyMethod = MethodEnum.POST;
            }

            // A missing params map is replaced by an empty one, so the puts here and in
            // buildMtopRequest have a map to write into.
            if (requestKeyParams == null) {
                requestKeyParams = new HashMap();
            }

            // isCMS 请求附带系统信息
            boolean isCMS = false;
            // Only the String "1" matches. {"isCMS":"1"} adds system_info, but {"isCMS":1} does
            // not, because an Integer never equals a String.
            if (requestKeyParams.containsKey("isCMS") && "1".equals(requestKeyParams.get("isCMS")))
                isCMS = true;
            if (isCMS)
                requestKeyParams.put("system_info", new SystemInfo2().toString());

            // "query" is shorthand for one fixed full API name. Any other name is sent unchanged.
            if ("query".equals(requestKeyApiName))
                requestKeyApiName = "mtop.youku.columbus.garbeto.query";

            // This logs the name as Flutter passed it, before the substitution above.
            LogUtil.i(TAG, "CommonMtopChannel requestKeyApiName: " + call.argument(APINAME));
            LogUtil.i(TAG, "CommonMtopChannel requestKeyParams: " + requestKeyParams);
            LogUtil.i(TAG, "CommonMtopChannel requestKeyApiVersion: " + requestKeyApiVersion);
            LogUtil.i(TAG, "CommonMtopChannel requestKeyMethod: " + requestKeyMethod.getMethod());
            LogUtil.i(TAG, "CommonMtopChannel isCMS: " + isCMS);

            requestMtopData(requestKeyApiName, requestKeyApiVersion, requestKeyParams, new ResultCallback<JSONObject>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if(AndroidInstantRuntime.support($ipChange,"31543")){
                        $ipChange.ipc$dispatch("31543",new Object[]{this,jsonObject});
                        return;
                    }
                    LogUtil.d(TAG, "CommonMtopChannel success:" + jsonObject.toString());

                    // Flutter expects Result calls on the platform thread, so the reply is posted
                    // to the main looper instead of being sent from whatever thread delivers this
                    // callback.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if(AndroidInstantRuntime.support($ipChange,"31410")){
                                $ipChange.ipc$dispatch("31410",new Object[]{this});
                                return;
                            }
                            try {
                                // The JSON object is converted to a Map so the method channel
                                // codec can encode it.
                                final Map<String, Object> resultMap = JsonConverter.jsonToMap(jsonObject);

                                result.success(resultMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(String errorMsg) {
                    if(AndroidInstantRuntime.support($ipChange,"31545")){
                        $ipChange.ipc$dispatch("31545",new Object[]{this,errorMsg});
                        return;
                    }
                    LogUtil.d(TAG, "CommonMtopChannel failed:" + errorMsg);

                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if(AndroidInstantRuntime.support($ipChange,"31432")){
                                $ipChange.ipc$dispatch("31432",new Object[]{this});
                                return;
                            }
                            try {
                                // Failures are reported through success, not result.error. Flutter
                                // must check ret, and data holds the error text, such as "session
                                // invalid".
                                final Map map = getReponseFailedBeanToMap("failed::异常请求", errorMsg, null);
                                result.success(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, requestKeyMethod);
        } catch (Exception e) {
            // This is reached when an argument has the wrong type, for example a numeric apiName
            // causing a ClassCastException, or when anything before the request throws. Flutter
            // then gets the failure map with a fixed input-error message.
            LogUtil.e(TAG, "Exception:" + e.toString());

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if(AndroidInstantRuntime.support($ipChange,"31392")){
                        $ipChange.ipc$dispatch("31392",new Object[]{this});
                        return;
                    }
                    try {
                        final Map map = getReponseFailedBeanToMap("failed::异常请求", "参数输入异常", null);
                        result.success(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Builds the three-key failure map. The third argument is stored under "apiName", and every
     * call shown passes null for it.
     */
    private Map getReponseFailedBeanToMap(String ret, Object data, String needLogin) {
        if(AndroidInstantRuntime.support($ipChange,"31593")){
            return (Map) $ipChange.ipc$dispatch("31593",new Object[]{this,ret,data,needLogin});
        }
        Map map = new HashMap(3);
        map.put("ret", ret);
        map.put("data", data);
        map.put("apiName",needLogin);
        return map;
    }

    /**
     * Any exception while building or starting the request is turned into callback.onFailed, so
     * requestPage still hears back and replies to Flutter.
     */
    private void requestMtopData(final String apiName, final String apiVersion, final Map<String, String> params,
                                 final CommonMtopChannel.ResultCallback<JSONObject> callback, final MethodEnum method) {
        if(AndroidInstantRuntime.support($ipChange,"31596")){
            $ipChange.ipc$dispatch("31596",new Object[]{this,apiName,apiVersion,params,callback,method});
            return;
        }
        try {
            final MtopRequest mtopRequest = new MtopRequest();
            buildMtopRequest(mtopRequest, apiName, apiVersion, false, params);
            final Mtop mtop = Mtop.instance("INNER", AppContext.getAppContext());
            final MtopBusiness builder = MtopBusiness.build(mtop, mtopRequest);
            LogUtil.d(TAG, "CommonMtopChannel requestMtopData mtopRequest:" + mtopRequest);

            builder.reqMethod(method);
            // The headers depend only on apiName; buildRequestHeader decides which ones are added.
            builder.headers(buildRequestHeader(apiName));

            builder.registerListener(new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    if(AndroidInstantRuntime.support($ipChange,"31363")){
                        $ipChange.ipc$dispatch("31363",new Object[]{this,i,mtopResponse,o});
                        return;
                    }
                    // Success, business error and system error all take the same route here.
                    // commonCallback decides from the response alone, so an error response whose
                    // body is valid JSON still reaches onSuccess.
                    commonCallback(mtopResponse, callback);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if(AndroidInstantRuntime.support($ipChange,"31371")){
                        $ipChange.ipc$dispatch("31371",new Object[]{this,i,mtopResponse,baseOutDo,o});
                        return;
                    }
                    commonCallback(mtopResponse, callback);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    if(AndroidInstantRuntime.support($ipChange,"31379")){
                        $ipChange.ipc$dispatch("31379",new Object[]{this,i,mtopResponse,o});
                        return;
                    }
                    commonCallback(mtopResponse, callback);
                }
            });
            builder.startRequest();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(e.toString());
            }
        }
    }

    private Map<String, String> buildRequestHeader(final String apiName) {
        if(AndroidInstantRuntime.support($ipChange,"31644")){
            return (Map<String, String>) $ipChange.ipc$dispatch("31644",new Object[]{this,apiName});
        }
        final Map<String, String> headerMap = new HashMap<String, String>();
        String uid = LoginDBInfo.getUID();
        // When no user is logged in, the client info is built with uid "-1".
        if (TextUtils.isEmpty(uid)) {
            uid = "-1";
        }
        // Only API names containing this substring get the info and cps headers. The full name
        // used for the "query" shorthand does not contain it, so it gets an empty header map.
        if (apiName.contains("mtop.youku.laifeng")) {
            headerMap.put("info", Utils.buildClientInfo(uid));
            headerMap.put("cps", AppContext.getCps());
        }
        return headerMap;
    }

    public void buildMtopRequest(final MtopRequest request, final String apiName, final String apiVersion,
                                 final boolean needEncode, final Map<String, String> parameters) {
        if(AndroidInstantRuntime.support($ipChange,"31649")){
            $ipChange.ipc$dispatch("31649",new Object[]{this,request,apiName,apiVersion,needEncode,parameters});
            return;
        }
        request.setApiName(apiName);
        // A null or empty api_version falls back to ApiConstants.API_VERSION_1_0.
        if (TextUtils.isEmpty(apiVersion)) {
            request.setVersion(ApiConstants.API_VERSION_1_0);
        } else {
            request.setVersion(apiVersion);
        }
        request.setNeedEcode(needEncode);
        Map<String, String> newParamenters;
        // A supplied map receives v and cl directly, so the caller's params (including any
        // system_info) travel with them. Any v or cl key that Flutter sent is overwritten.
        if (parameters != null) {
            newParamenters = parameters;
            newParamenters.put("v", AppContext.mVersionCode);
            newParamenters.put("cl", AppContext.mChannel);
        } else {
            newParamenters = new HashMap<String, String>();
            newParamenters.put("v", AppContext.mVersionCode);
            newParamenters.put("cl", AppContext.mChannel);
        }
        request.setData(JsonConverter.convertMapToDataStr(newParamenters));
    }

    public void commonCallback(final MtopResponse mtopResponse, final ResultCallback<JSONObject> callback) {
        if(AndroidInstantRuntime.support($ipChange,"31661")){
            $ipChange.ipc$dispatch("31661",new Object[]{this,mtopResponse,callback});
            return;
        }
        // A null response becomes a failure rather than an exception.
        if (mtopResponse == null) {
            if (callback != null) {
                callback.onFailed("mtopResponse is null");
            }
            return;
        }
        try {
            // The session is checked only when a ret code exists. An expired session shows a
            // toast, broadcasts login expiry and fails with "session invalid" without reading the
            // body.
            if (mtopResponse.getRetCode() != null && mtopResponse.isSessionInvalid()) {
                ToastUtil.showToast(AppContext.getAppContext(), "登录失效");
                BroadcastSender.sendLoginExpiredBroadcast(AppContext.getAppContext());
                if (callback != null) {
                    callback.onFailed("session invalid");
                }
                return;
            }
            if (callback != null) {
                // The raw body bytes must decode to a JSON object. A JSON array, non-JSON text or
                // missing bytes make this throw, which ends in onFailed with the exception text.
                callback.onSuccess(new JSONObject(new String(mtopResponse.getBytedata())));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "CommonMtopChannel Exception:" + e.toString());
            if (callback != null) {
                callback.onFailed(e.toString());
            }
        }
    }

    @Override
    protected void onReleaseChannel() {
        if(AndroidInstantRuntime.support($ipChange,"31582")){
            $ipChange.ipc$dispatch("31582",new Object[]{this});
            return;
        }
    }

    /**
     * Carries a request's outcome from commonCallback or requestMtopData back to requestPage.
     */
    private interface ResultCallback<T> {
        void onSuccess(T mtopResultData);

        void onFailed(String errorMsg);
    }

}
