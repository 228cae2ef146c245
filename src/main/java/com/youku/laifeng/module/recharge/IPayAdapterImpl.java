/*
 * Connects the app's payment host interface to the Alipay and WeChat SDKs. initWXApi has to run
 * before payWithWechat, because checkWeixin and doWeixin both use the IWXAPI it stores. Alipay
 * runs PayTask on a new worker thread, parses its semicolon-separated result and, only on status
 * 9000, sends a MessageSender message with code 5 and the trade id. WeChat first checks that the
 * app is installed and its API level is high enough, then turns the server's JSON order into a
 * PayReq. showResult shows a message dialog one second later on the main thread.
 */
package com.youku.laifeng.module.recharge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.SafeParser;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.lib.diff.service.hosts.IPayAdapter;
import com.youku.laifeng.lib.diff.service.hosts.IPayResultCallback;
import com.youku.live.recharge.activity.WeixinInstallNewActivity;
import com.youku.laifeng.module.recharge.model.AlipayResult;

import org.json.JSONObject;

public class IPayAdapterImpl implements IPayAdapter {
    private static transient IpChange $ipChange;
    private static final int DELATY_REQUEST_INQUIRY = 5;
    private static final String TAG = "IPayAdapterImpl";
    /**
     * Set only by initWXApi; checkWeixin and doWeixin read it without a null check.
     */
    private IWXAPI mWXAPI;

    private void doAlipay(final Activity activity, final String orderInfo, final String tradeId, final IPayResultCallback payResultCallback) {
        final IpChange $ipChange = this.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27158")) {
            $ipChange.ipc$dispatch("27158", new Object[] { this, activity, orderInfo, tradeId, payResultCallback });
            return;
        }
        // Only creating and starting the thread sit inside this try; exceptions raised inside run
        // stay on the worker thread and never reach the catch.
        try {
            new Thread() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange $ipChange = this.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "26952")) {
                        $ipChange.ipc$dispatch("26952", new Object[] { this });
                        return;
                    }
                    // PayTask.pay blocks until the user leaves the Alipay flow, which is why it
                    // runs off the main thread; true asks the SDK to show its loading indicator.
                    final String result = new PayTask(activity).pay(orderInfo, true);
                    LogUtil.i("IPayAdapterImpl", "result = " + result);
                    // The raw result is split on ';' into a JSON object, and the fields read below
                    // may arrive wrapped in braces, which the next lines strip.
                    final JSONObject resultJson = new AlipayResult(result).string2JSON(result, ";");
                    final String resultText = resultJson.optString("result");
                    final String resultStatus = resultJson.optString("resultStatus");
                    final String memo = resultJson.optString("memo");
                    resultText.replace("{", "").replace("}", "");
                    final String status = resultStatus.replace("{", "").replace("}", "");
                    memo.replace("{", "").replace("}", "");
                    // For example, a raw status of {9000} becomes 9000 after stripping and
                    // matches; any other value ends at the error log below, with 0 given as the
                    // parse fallback.
                    if (SafeParser.safeValueOf(status, 0) == 9000) {
                        // Success is announced by message, carrying tradeId under "model" and true
                        // under "result".
                        MessageSender.getInstance().sendMessage(5, "model", tradeId, "result", true);
                        return;
                    }
                    LogUtil.e("IPayAdapterImpl", "FINISH_ME");
                }
            }.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.showResult(activity, false, "Failure calling remote service");
        }
    }

    private void doWeixin(final String payInfo, final IPayResultCallback payResultCallback) {
        final IpChange $ipChange = this.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27155")) {
            $ipChange.ipc$dispatch("27155", new Object[] { this, payInfo, payResultCallback });
            return;
        }
        // An empty payInfo stops here; payInfo is the receiver of equals, so a null one throws
        // instead.
        if (payInfo.equals("")) {
            LogUtil.e("IPayAdapterImpl", "doWeixin info is null");
            return;
        }
        final String nonceStr;
        final String timeStamp;
        final String sign;
        final String packageValue;
        final String prepayId;
        final String partnerId;
        // optString turns a missing key into an empty string, so only malformed JSON aborts the
        // payment, through the catch.
        try {
            final JSONObject jsonObject = new JSONObject(payInfo);
            nonceStr = jsonObject.optString("noncestr");
            timeStamp = jsonObject.optString("timestamp");
            sign = jsonObject.optString("sign");
            packageValue = jsonObject.optString("package");
            prepayId = jsonObject.optString("prepayid");
            partnerId = jsonObject.optString("partnerid");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        final PayReq req = new PayReq();
        // Uses the same app id literal that initWXApi registers.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        Log.d("recharge", "req app id = " + req.appId);
        // sendReq only launches WeChat with the request; nothing in this method waits for or reads
        // the payment outcome.
        this.mWXAPI.sendReq(req);
    }

    private boolean checkWeixin(final Activity activity) {
        final IpChange $ipChange = this.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27152")) {
            return (Boolean)$ipChange.ipc$dispatch("27152", new Object[] { this, activity });
        }
        // Each failed check opens WeixinInstallNewActivity with its own message and returns false,
        // so payWithWechat sends no request.
        if (!this.mWXAPI.isWXAppInstalled()) {
            WeixinInstallNewActivity.launch(activity, activity.getString(R.string.lf_pay_weixin_uninstalled));
            return false;
        }
        // The installed WeChat must report a supported API level at or above this threshold.
        final boolean b = this.mWXAPI.getWXAppSupportAPI() >= 570425345;
        if (!b) {
            WeixinInstallNewActivity.launch(activity, activity.getString(R.string.lf_pay_weixin_versionerror));
            return false;
        }
        return true;
    }

    @Override
    public void initWXApi(final Activity activity) {
        final IpChange $ipChange = this.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27139")) {
            $ipChange.ipc$dispatch("27139", new Object[] { this, activity });
            return;
        }
        // The application context is passed instead of the Activity; the false argument turns off
        // the SDK's signature check.
        this.mWXAPI = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        this.mWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void payWithAlipay(final Activity activity, final String orderInfo, final long amount, final String tradeId, final String extra, final IPayResultCallback payResultCallback) {
        final IpChange $ipChange = this.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27148")) {
            $ipChange.ipc$dispatch("27148", new Object[] { this, activity, orderInfo, amount, tradeId, extra, payResultCallback });
            return;
        }
        // Returns at once; the payment itself runs on doAlipay's worker thread.
        this.doAlipay(activity, orderInfo, tradeId, payResultCallback);
    }

    @Override
    public void payWithWechat(final Activity activity, final String orderInfo, final long amount, final String tradeId, final String extra, final IPayResultCallback payResultCallback) {
        final IpChange $ipChange = this.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27143")) {
            $ipChange.ipc$dispatch("27143", new Object[] { this, activity, orderInfo, amount, tradeId, extra, payResultCallback });
            return;
        }
        // When the check fails, the prompt it launched is the only feedback.
        if (this.checkWeixin(activity)) {
            this.doWeixin(orderInfo, payResultCallback);
        }
    }

    private void showResult(final Activity activity, final boolean success, final String message) {
        final IpChange $ipChange = this.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "27160")) {
            $ipChange.ipc$dispatch("27160", new Object[] { this, activity, success, message });
            return;
        }
        final String dialogMessage;
        // The success path also fires an asynchronous request to userInfoUrl with tag=att before
        // the dialog is shown.
        if (success) {
            final LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
            paramsBuilder.add("tag", "att");
            LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().userInfoUrl, paramsBuilder.build(), null);
            final String successText = "\u652f\u4ed8\u6210\u529f";
            // TextUtils.isEmpty covers both null and "", so either falls back to the default text
            // for the outcome.
            if (TextUtils.isEmpty(message)) {
                dialogMessage = successText;
            }
            else {
                dialogMessage = message;
            }
        }
        else if (TextUtils.isEmpty(message)) {
            dialogMessage = "\u652f\u4ed8\u5931\u8d25";
        }
        else {
            dialogMessage = message;
        }
        // The dialog is built on the main handler 1000 ms later whatever thread called showResult,
        // so activity has to still be showing then.
        AppContext.getMainHandler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                final IpChange $ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "27169")) {
                    $ipChange.ipc$dispatch("27169", new Object[] { this });
                    return;
                }
                // dialogMessage is final so this Runnable can capture it.
                new LFDialog("\u63d0\u793a", dialogMessage, activity, R.style.LF_DialogStyle, null).show();
            }
        }, 1000L);
    }
}
