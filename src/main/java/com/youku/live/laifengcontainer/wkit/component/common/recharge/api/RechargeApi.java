/*
 * Sends the network calls behind recharging: loading the product list, creating an Alipay or
 * WeChat payment order, and querying an order's status. Each public method picks between an MTOP
 * gateway call and a plain HTTP request through useMtopApi, which defers to RechargeOrangeApi. No
 * method returns a result. Outcomes are broadcast through MessageSender under an integer id, with
 * "model" and "result" entries, and the ids match the constants declared below. Callers must
 * already listen for ids 1, 2, 3, 4, 8 and 4353 when they call. Each method first asks
 * AndroidInstantRuntime whether its id string is supported and, if so, hands its arguments to
 * ipc$dispatch instead of running its own body.
 */
package com.youku.live.laifengcontainer.wkit.component.common.recharge.api;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.utils.AppConstants;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.MtopErrorHandler;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.laifeng.module.roomwidgets.common.recharge.model.ChargeItem;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeApi {
    /**
     * Read at the start of every method here and in each listener. When AndroidInstantRuntime
     * supports the method's id, the call is forwarded to this object's ipc$dispatch and the normal
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RechargeApi";
    /**
     * Values accepted as the type argument of rechargeOrder. Any other value leaves the endpoint
     * empty, so no request is sent and no message is posted.
     */
    public static final int TYPE_RECHARGE_ALPAY = 0;
    public static final int TYPE_RECHARGE_WECHAT = 1;
    private static RechargeApi instance;
    public static String KEY_CODE = "code";
    /**
     * Message ids posted through MessageSender: 1 for a created order, 2 for an inquiry result, 3
     * and 8 for WeChat and Alipay order failures, and 4 for an inquiry failure. Failures under 3,
     * 4 and 8 are still posted with result true, so listeners must tell success from failure by
     * the id and not by the flag.
     */
    public static final int RESTAPI_CALLB = 0;
    public static final int RESTAPI_CALLB_RECHARGE = 1;
    public static final int RESTAPI_CALLB_INQUIRY = 2;
    public static final int RESTAPI_CALLB_WXRECHARGE_FAILED = 3;
    public static final int RESTAPI_CALLB_INQUIRY_FAILED = 4;
    public static final int DELATY_REQUEST_INQUIRY = 5;
    public static final int RQF_PAY = 6;
    public static final int FINISH_ME = 7;
    public static final int RESTAPI_CALLB_ALIPAYRECHARGE_FAILED = 8;

    /**
     * Creates the shared instance lazily with double-checked locking. The outer null test skips
     * the lock once the instance exists. The inner test stops two threads that both passed the
     * outer test from each building an instance.
     */
    public static RechargeApi getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40829")) {
            return (RechargeApi) ipChange.ipc$dispatch("40829", new Object[0]);
        }
        if (instance == null) {
            synchronized (RechargeApi.class) {
                if (instance == null) {
                    instance = new RechargeApi();
                }
            }
        }
        return instance;
    }

    /**
     * Delegates to RechargeOrangeApi, which answers true unless it is patched, so the MTOP path is
     * the one taken by default.
     */
    private boolean useMtopApi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40830")) {
            return ((Boolean) ipChange.ipc$dispatch("40830", new Object[]{this})).booleanValue();
        }
        return RechargeOrangeApi.useMtopApi();
    }

    /**
     * Fetches the chargeable products and posts them under id 4353. On success "model" holds a
     * List of ChargeItem with result true. On any failure "model" holds the server message with
     * result false. The MTOP path sends params through LFHttpClientHelper.doRequest, while the
     * HTTP path sends a GET to rechargeProductsUrl tied to activity.
     */
    public void getRechargeProducts(Activity activity, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40831")) {
            ipChange.ipc$dispatch("40831", new Object[]{this, activity, params});
        } else if (useMtopApi()) {
            LFHttpClientHelper.doRequest(ApiConstants.RECHARGE_PRODUCTS_API, params, true, new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40776")) {
                        ipChange.ipc$dispatch("40776", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
                    } else if (mtopResponse.isApiSuccess()) {
                        // The MTOP payload nests the item list as a JSON string under "result".
                        // optString gives an empty string when the key is absent, and that case is
                        // posted as a failure rather than as an empty list.
                        String result = mtopResponse.getDataJsonObject().optString("result");
                        if (!TextUtils.isEmpty(result)) {
                            MessageSender.getInstance().sendMessage(4353, "model", FastJsonTools.deserializeList(result, ChargeItem.class), "result", true);
                        } else {
                            MessageSender.getInstance().sendMessage(4353, "model", mtopResponse.getRetMsg(), "result", false);
                        }
                    } else {
                        MessageSender.getInstance().sendMessage(4353, "model", mtopResponse.getRetMsg(), "result", false);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40779")) {
                        ipChange.ipc$dispatch("40779", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                        return;
                    }
                    MessageSender.getInstance().sendMessage(4353, "model", mtopResponse.getRetMsg(), "result", false);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40772")) {
                        ipChange.ipc$dispatch("40772", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                        return;
                    }
                    MessageSender.getInstance().sendMessage(4353, "model", mtopResponse.getRetMsg(), "result", false);
                }
            });
        } else {
            LFHttpClientHelper.getAsync(activity, UrlConfig.getInstance().rechargeProductsUrl, params, new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40798")) {
                        ipChange.ipc$dispatch("40798", new Object[]{this, okHttpResponse});
                    } else if (okHttpResponse.isSuccess()) {
                        // Here the whole response body is the item list JSON, unlike the MTOP path
                        // where the list sits under "result".
                        List<ChargeItem> chargeItems = FastJsonTools.deserializeList(okHttpResponse.responseData, ChargeItem.class);
                        MessageSender.getInstance().sendMessage(4353, "model", chargeItems, "result", true);
                    } else {
                        MessageSender.getInstance().sendMessage(4353, "model", okHttpResponse.responseMessage, "result", false);
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40801")) {
                        ipChange.ipc$dispatch("40801", new Object[]{this, okHttpResponse});
                        return;
                    }
                    MessageSender.getInstance().sendMessage(4353, "model", okHttpResponse.responseMessage, "result", false);
                }
            });
        }
    }

    /**
     * Creates a payment order for price and posts id 1 with the order data on success. On failure
     * it posts id 8 for Alipay or id 3 for WeChat, carrying the error message. The only request
     * parameters are the price and the app key taken from the application context.
     */
    public void rechargeOrder(Activity activity, int type, final String price) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40832")) {
            ipChange.ipc$dispatch("40832", new Object[]{this, activity, Integer.valueOf(type), price});
            return;
        }
        // Read once, so the endpoint chosen in the switch and the transport chosen below always
        // agree.
        boolean useMtopApi = useMtopApi();
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("price", price);
        builder.add("appkey", AppConstants.getAppKey(AppContext.getContext()));
        String url = "";
        // Example: type 1 with MTOP enabled gives WECHAT_RECHARGE_API and type 0 without MTOP
        // gives alipayRechargeUrl. Type 2 matches no case, so url stays empty and the method ends
        // silently.
        switch (type) {
            case 0:
                if (!useMtopApi) {
                    url = UrlConfig.getInstance().alipayRechargeUrl;
                    break;
                } else {
                    url = ApiConstants.ALIPAY_RECHARGE_API;
                    break;
                }
            case 1:
                if (!useMtopApi) {
                    url = UrlConfig.getInstance().wechatRechargeUrl;
                    break;
                } else {
                    url = ApiConstants.WECHAT_RECHARGE_API;
                    break;
                }
        }
        if (!TextUtils.isEmpty(url)) {
            if (useMtopApi) {
                LFMtopHttpHelper.getInstance().doRequest(url, builder.build(), true, new IRemoteBaseListener() {
                    private static transient IpChange $ipChange;

                    // Shared failure path for all three MTOP callbacks. The failing API name
                    // decides both the message id and the alarm's chargetype, so a response whose
                    // api matches neither constant posts no message and raises an alarm without a
                    // chargetype. If MtopErrorHandler reports the error as handled, the message is
                    // skipped but the alarm is still raised.
                    private void doCharegeError(MtopResponse mtopResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40845")) {
                            ipChange.ipc$dispatch("40845", new Object[]{this, mtopResponse});
                            return;
                        }
                        LogUtil.i(RechargeApi.TAG, "generate pay info failure");
                        String api = mtopResponse.getApi();
                        String retCode = mtopResponse.getRetCode();
                        String retMsg = mtopResponse.getRetMsg();
                        if (!MtopErrorHandler.getInstance().handleError(retCode, retMsg)) {
                            if (ApiConstants.ALIPAY_RECHARGE_API.equals(api)) {
                                MessageSender.getInstance().sendMessage(8, "model", retMsg, "result", true);
                            } else if (ApiConstants.WECHAT_RECHARGE_API.equals(api)) {
                                MessageSender.getInstance().sendMessage(3, "model", retMsg, "result", true);
                            }
                        }
                        Map<String, String> argsMap = new HashMap<>();
                        if (ApiConstants.ALIPAY_RECHARGE_API.equals(api)) {
                            argsMap.put("chargetype", "ALIPAY");
                        } else if (ApiConstants.WECHAT_RECHARGE_API.equals(api)) {
                            argsMap.put("chargetype", "WECHAT");
                        }
                        argsMap.put("apierrmsg", retMsg);
                        // Raises a monitoring alarm through the ILiveAlarm service found by Dsl,
                        // with code 1004 and the charge type and server message as arguments.
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-Recharge-Coins", "1004", "生成订单接口失败", argsMap);
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40848")) {
                            ipChange.ipc$dispatch("40848", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
                        } else if (mtopResponse.isApiSuccess()) {
                            LogUtil.i(RechargeApi.TAG, "generate pay info success");
                            // Listeners for id 1 receive the whole data object as an org.json
                            // JSONObject, the same type the HTTP path posts.
                            MessageSender.getInstance().sendMessage(1, "model", mtopResponse.getDataJsonObject(), "result", true);
                        } else {
                            doCharegeError(mtopResponse);
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object obj) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40851")) {
                            ipChange.ipc$dispatch("40851", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                            return;
                        }
                        doCharegeError(mtopResponse);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40843")) {
                            ipChange.ipc$dispatch("40843", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                            return;
                        }
                        doCharegeError(mtopResponse);
                    }
                });
            } else {
                // The HTTP path sends the form parameters as a POST. Its success test is whether
                // the body parses as JSON, not a status flag on the response.
                LFHttpClientHelper.postAsync(activity, url, builder.build(), new LFHttpClient.RequestListener<String>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40824")) {
                            ipChange.ipc$dispatch("40824", new Object[]{this, okHttpResponse});
                            return;
                        }
                        LogUtil.i(RechargeApi.TAG, "generate pay info success");
                        // A null or empty body posts no message, so listeners waiting on id 1
                        // receive nothing. A body that is not valid JSON is posted as a failure.
                        if (okHttpResponse != null && !TextUtils.isEmpty(okHttpResponse.responseData)) {
                            try {
                                MessageSender.getInstance().sendMessage(1, "model", new JSONObject(String.valueOf(okHttpResponse.responseData)), "result", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The failure id is chosen by comparing the request URL with the
                                // configured Alipay and WeChat URLs. If neither matches, nothing
                                // is posted.
                                if (okHttpResponse.url.equals(UrlConfig.getInstance().alipayRechargeUrl)) {
                                    MessageSender.getInstance().sendMessage(8, "model", okHttpResponse.responseMessage, "result", true);
                                } else if (okHttpResponse.url.equals(UrlConfig.getInstance().wechatRechargeUrl)) {
                                    MessageSender.getInstance().sendMessage(3, "model", okHttpResponse.responseMessage, "result", true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40825")) {
                            ipChange.ipc$dispatch("40825", new Object[]{this, okHttpResponse});
                            return;
                        }
                        // An exception is reported the same way as a parse failure, choosing id 8
                        // or 3 by the URL the request was sent to.
                        LogUtil.i(RechargeApi.TAG, "generate pay info failure");
                        if (okHttpResponse.url.equals(UrlConfig.getInstance().alipayRechargeUrl)) {
                            MessageSender.getInstance().sendMessage(8, "model", okHttpResponse.responseMessage, "result", true);
                        } else if (okHttpResponse.url.equals(UrlConfig.getInstance().wechatRechargeUrl)) {
                            MessageSender.getInstance().sendMessage(3, "model", okHttpResponse.responseMessage, "result", true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks for the status of the order with tradeId. It posts id 2 with the result JSON or id 4
     * with error text. It takes no Activity, so the HTTP path passes null as the activity.
     */
    public void queryOrder(String tradeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40833")) {
            ipChange.ipc$dispatch("40833", new Object[]{this, tradeId});
            return;
        }
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("tradeId", tradeId);
        if (!useMtopApi()) {
            LFHttpClientHelper.getAsync(null, UrlConfig.getInstance().queryOrderUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40760")) {
                        ipChange.ipc$dispatch("40760", new Object[]{this, okHttpResponse});
                    } else if (okHttpResponse != null && okHttpResponse.isSuccess() && !TextUtils.isEmpty(okHttpResponse.responseData)) {
                        try {
                            MessageSender.getInstance().sendMessage(2, "model", new JSONObject(String.valueOf(okHttpResponse.responseData)), "result", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MessageSender.getInstance().sendMessage(4, "model", okHttpResponse.responseBody, "result", true);
                        }
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40761")) {
                        ipChange.ipc$dispatch("40761", new Object[]{this, okHttpResponse});
                        return;
                    }
                    MessageSender.getInstance().sendMessage(4, "model", okHttpResponse.responseBody, "result", true);
                }
            });
        } else {
            LogUtil.i(TAG, "tradeId = " + tradeId);
            LFMtopHttpHelper.getInstance().doRequest(ApiConstants.QUERY_ORDER_API, paramsBuilder.build(), true, new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40869")) {
                        ipChange.ipc$dispatch("40869", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
                        return;
                    }
                    // Unlike the product and order callbacks, this MTOP success handler does not
                    // check isApiSuccess. Any delivered response is posted as id 2 with its data
                    // object, so the listener has to interpret the contents.
                    LogUtil.i(RechargeApi.TAG, "doInquiry success = " + mtopResponse.getDataJsonObject().toString());
                    JSONObject result = mtopResponse.getDataJsonObject();
                    MessageSender.getInstance().sendMessage(2, "model", result, "result", true);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40875")) {
                        ipChange.ipc$dispatch("40875", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                        return;
                    }
                    LogUtil.i(RechargeApi.TAG, "doInquiry onError");
                    // Transport and system errors both post id 4 with the server's retMsg, the
                    // same shape as the HTTP exception path apart from the text source.
                    MessageSender.getInstance().sendMessage(4, "model", mtopResponse.getRetMsg(), "result", true);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40864")) {
                        ipChange.ipc$dispatch("40864", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                        return;
                    }
                    LogUtil.i(RechargeApi.TAG, "doInquiryonSystemError");
                    MessageSender.getInstance().sendMessage(4, "model", mtopResponse.getRetMsg(), "result", true);
                }
            });
        }
    }

    /**
     * Keys and message id for the product-list broadcast. The string keys equal the literals
     * passed to MessageSender throughout this class, and 4353 is the id getRechargeProducts posts
     * under.
     */
    public static final class RechargeMsgType {
        public static final String KEY_EXTRA = "extra";
        public static final String KEY_MODEL = "model";
        public static final String KEY_RESULT = "result";
        public static final int MSG_FOR_RECHARGE_CONFIG_INFO = 4353;
    }
}
