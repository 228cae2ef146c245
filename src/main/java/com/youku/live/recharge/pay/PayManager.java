/*
 * Starts payment of a created order in the Alipay or WeChat SDK. The Alipay path runs the blocking
 * pay call on its own thread and posts the parsed result to the main thread for the order
 * callback. The WeChat path builds a pay request from the order's query-string parameters and only
 * sends it, so its outcome does not come back through these methods.
 */
package com.youku.live.recharge.pay;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.live.recharge.RechargeOrderCallback;
import com.youku.live.recharge.activity.WeixinInstallNewActivity;

/**
 * Hands a created order to the pay SDK of the chosen way. Alipay answers through the callback
 * (status 9000 is paid); WeChat answers by broadcast, and without the WeChat app the install hint
 * is shown instead.
 */
public class PayManager {

    /**
     * Pay way numbers, matching the type given to createOrder and passed back in onPayResult.
     */
    public static final int TYPE_ALIPAY = 0;
    public static final int TYPE_WECHAT = 1;

    private Context mContext;
    /**
     * Bound to the main looper, so runnables posted through it run on the main thread whatever
     * thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void init(Context context) {
        mContext = context;
    }

    public void payByAlipay(final Activity activity, final String orderInfo, long rmb, final String tradeId, String token,
                            final RechargeOrderCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay waits until the user leaves the Alipay screen, which is why it runs
                // on a new thread; true asks the SDK to show its loading view.
                String result = new PayTask(activity).pay(orderInfo, true);
                final String status = field(result, "resultStatus");
                final String memo = field(result, "memo");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Only status "9000" counts as paid; any other value, including ""
                            // from an empty result, reports failure with the memo text.
                            callback.onPayResult(TYPE_ALIPAY, tradeId, "9000".equals(status), memo);
                        }
                    }
                });
            }
        }).start();
    }

    /** The order's channel parameters are a query string: appid, partnerid, prepayid, ... */
    public void payByWechat(Context context, String orderInfo, long rmb, String tradeId, String token) {
        // Prefixing "?" makes the string parse as a URI query, so "appid=a&prepayid=b" yields
        // appid "a"; a null order gives only null parameters.
        Uri params = Uri.parse("?" + (orderInfo == null ? "" : orderInfo));
        String appId = params.getQueryParameter("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        // Without the WeChat app the install hint is opened, and no request is sent or reported.
        if (!api.isWXAppInstalled()) {
            WeixinInstallNewActivity.launch(context, "请先安装微信");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = params.getQueryParameter("partnerid");
        req.prepayId = params.getQueryParameter("prepayid");
        req.nonceStr = params.getQueryParameter("noncestr");
        req.timeStamp = params.getQueryParameter("timestamp");
        req.packageValue = params.getQueryParameter("package");
        req.sign = params.getQueryParameter("sign");
        req.transaction = tradeId;
        api.sendReq(req);
    }

    /** The value of "key={value}" in an Alipay result string, or "". */
    static String field(String result, String key) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // For "resultStatus={9000};memo={}" and key "resultStatus", the part "resultStatus={9000}"
        // matches, the text after "=" is "{9000}" and removing braces gives "9000".
        for (String part : result.split(";")) {
            if (part.startsWith(key + "=")) {
                return part.substring(key.length() + 1).replace("{", "").replace("}", "");
            }
        }
        return "";
    }
}
