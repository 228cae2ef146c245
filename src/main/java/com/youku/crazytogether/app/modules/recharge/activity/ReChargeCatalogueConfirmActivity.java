/*
 * Shows a recharge confirmation for a chosen amount and drives payment through Alipay or WeChat.
 * start2 passes the price and amount as extras. onCreate registers the WeChat API, reads the
 * extras, registers a receiver for the pay result broadcast and binds the views, whose click
 * listeners pick the payment route. requestPay asks the server for an order for the chosen
 * payType, and sendWeixinPayReq turns the returned JSON into a PayReq. The broadcast receiver
 * reports the outcome as state codes to the handler, and finishWithResult closes the waiting
 * dialog, opens ReChargeResultActivity and finishes this screen.
 */
package com.youku.crazytogether.app.modules.recharge.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.recharge.util.AmountFormatter;
import com.youku.crazytogether.wxapi.WeixinInstallNewActivity;
import com.youku.laifeng.common.SessionHandler;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import org.json.JSONObject;

public class ReChargeCatalogueConfirmActivity extends Activity {

    private final String TAG = "ReChargeCatalogueConfirmActivity";

    /**
     * yuan is sent to the server as price and shown in the title; xingbi is shown next to it.
     */
    float yuan;
    private int xingbi;
    private IWXAPI wxApi;

    String tradeId;
    /**
     * payType stays -1 until a payment route is chosen. requestPay maps 0 to the Alipay order URL
     * and 1 to the WeChat one, matching PAY_TYPE_ALIPAY and PAY_TYPE_WEIXIN.
     */
    int payType = -1;
    static int PAY_TYPE_ALIPAY = 0;
    static int PAY_TYPE_WEIXIN = 1;
    /**
     * These values serve as the Message.what codes posted to handler.
     */
    private final int stateIdle = 0;
    private final int statePaying = 1;
    private final int stateRequesting = 2;
    private final int stateWaiting = 3;
    private final int stateSucceeded = 4;
    private final int stateFailed = 5;
    private final int stateCancelled = 6;
    private final int stateTimeout = 7;
    private final int stateClosed = 8;

    String pendingInfo = "";
    private boolean isInteger = false;
    private ReceiveBroadCast receiver;

    Handler handler = new PayHandler(this);

    /**
     * rmb is stored under the key xingbi as a float, and onCreate casts it to int, so 12.9f
     * becomes 12. context is cast to Activity, so callers must pass an Activity.
     */
    public static void start2(Context context, float yuan, float rmb, boolean isInteger) {
        Intent intent = new Intent();
        intent.putExtra("yuan", yuan);
        intent.putExtra("xingbi", rmb);
        intent.putExtra("isInteger", isInteger);
        intent.setClass(context, ReChargeCatalogueConfirmActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_rechargecatalogueconfirm);
        // 将该app注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        // The extras are read before bindViews because the title label is built from yuan, xingbi
        // and isInteger.
        Intent intent = getIntent();
        yuan = intent.getFloatExtra("yuan", 0);
        xingbi = (int) intent.getFloatExtra("xingbi", 0);
        isInteger = intent.getBooleanExtra("isInteger", false);

        initData();
        registerBroadcast();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // receiver is null only if onCreate never reached registerBroadcast, so this check skips
        // unregistering a receiver that was never registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every finish, including those from finishWithResult, so each exit uses the
        // fade transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    final void bindViews() {
        // Without isInteger the price keeps its float form, e.g. 6.0f shows as 6.0; with
        // isInteger, AmountFormatter.format(yuan, 0) supplies the text. requestPay applies the
        // same rule, so the shown and requested prices agree.
        String yuanStr = String.valueOf(yuan);
        if (isInteger) {
            yuanStr = AmountFormatter.format(yuan, 0);
        }
        String label = String.format(getString(R.string.pay_title_format), String.valueOf(xingbi), yuanStr);
        ((TextView) findViewById(R.id.layact_rccc_amount)).setText(label);
        ((LinearLayout) findViewById(R.id.layact_rccc_alpayarea)).setOnClickListener(new AlipayClickListener(this));
        ((LinearLayout) findViewById(R.id.layact_rccc_weixinarea)).setOnClickListener(new WeixinClickListener(this));

    }

    private void initData() {
    }

    private void registerBroadcast() {
        // The receiver is kept in a field so onDestroy can unregister the same instance.
        receiver = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SessionHandler.ACTION_PAY_RESULT);
        registerReceiver(receiver, intentFilter);
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "onReceive:" + intent.getAction());

            if (intent.getAction().equals(SessionHandler.ACTION_PAY_RESULT)) {
                // A result code of 0 posts stateCancelled and logs an analytics event. Any other
                // code, including -1 when the extra is missing, posts stateTimeout with an empty
                // message object.
                if (intent.getIntExtra(SessionHandler.EXTRA_PAY_RESULT_CODE, -1) == 0) {
                    Message msg = new Message();
                    msg.what = stateCancelled;

                    handler.sendMessage(msg);

                    MobclickAgent.onEvent(ReChargeCatalogueConfirmActivity.this, "");
                } else {
                    Message msg = new Message();
                    msg.what = stateTimeout;
                    msg.obj = "";

                    handler.sendMessage(msg);
                }
            }
        }
    }

    final void queryTradeStatus() {
        // Uses the current tradeId field, which is null until a trade id has been stored. The
        // reply goes to TradeStatusCallback.
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("tradeId", tradeId);

        LFHttpClient.getInstance().get(this, ApiUrls.getInstance().tradeStatusUrl, builder.build(),
                new TradeStatusCallback(this));
    }

    private void requestPay(float yuan) {
        WaitingProgressDialog.show(this, "生成支付信息中,请稍后",
                false, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();

        String yuanStr = String.valueOf(yuan);
        if (isInteger) {
            yuanStr = AmountFormatter.format(yuan, 0);
        }
        builder.put("price", yuanStr);

        String url = "";
        // Any payType other than 0 or 1, such as the initial -1, leaves url as the empty string.
        switch (payType) {
            case 0:
                url = ApiUrls.getInstance().alipayOrderUrl;
                break;
            case 1:
                url = ApiUrls.getInstance().weixinOrderUrl;
                break;
        }

        LFHttpClient.getInstance().post(this, url,
                builder.build(), new PayRequestCallback(this));
    }

    private void startWeixinPayThread(String orderInfo) {
        // A failure while creating or starting the thread ends the screen with a failure result
        // instead of leaving it waiting.
        try {
            new WeixinPayThread(this, orderInfo).start();
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult(false, "Failure calling remote service");
        }
    }

    final void sendWeixinPayReq(String json) {
        // json must be non-null. An empty string only logs and sends nothing, and the screen stays
        // open.
        if (json.equals("")) {
            Logger.d(TAG, "doWeixin info is null");
        } else {
            String noncestr;
            String timestamp;
            String sign;
            String packageValue;
            String prepayid;
            String partnerid;
            try {
                JSONObject jsonObject = new JSONObject(json);

                // optString returns "" for a missing key, so an incomplete response still builds a
                // PayReq with empty fields. Only unparseable JSON aborts. In that case nothing is
                // sent and a failure result is shown.
                noncestr = jsonObject.optString("noncestr");
                timestamp = jsonObject.optString("timestamp");
                sign = jsonObject.optString("sign");
                packageValue = jsonObject.optString("package");
                prepayid = jsonObject.optString("prepayid");
                partnerid = jsonObject.optString("partnerid");
            } catch (Exception e) {
                e.printStackTrace();
                finishWithResult(false, e.toString());
                return;
            }

            PayReq req = new PayReq();
            req.appId = "YOUR_WEIXIN_APP_ID";
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = packageValue;
            req.sign = sign;
            wxApi.sendReq(req);
        }
    }

    final boolean isWeixinAvailable() { // 判断weixin 版本
        // WXErrorCode starts at 1 and becomes 4 when WeChat is not installed, or 5 when its
        // reported support value is below the threshold. In both cases the install screen opens
        // with a matching message and the result is false, since only 1 passes the < 2 test.
        int WXErrorCode = 1;
        if (wxApi.isWXAppInstalled() == false) {
            WXErrorCode = 4;
            WeixinInstallNewActivity.start(this, getString(R.string.lf_pay_weixin_uninstalled));
        } else if (wxApi.getWXAppSupportAPI() < 0x22000001) {
            WXErrorCode = 5;
            WeixinInstallNewActivity.start(this, getString(R.string.lf_pay_weixin_versionerror));
        }
        return WXErrorCode < 2;
    }

    final void finishWithResult(boolean success, String detail) {
        if (success) {
            // On success, a notify request with tag att is sent without a callback, so its reply
            // is ignored and does not delay the result screen.
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.put("tag", "att");

            LFHttpClient.getInstance().get(this, ApiUrls.getInstance().rechargeNotifyUrl,
                    builder.build(), null);

            WaitingProgressDialog.close();
            ReChargeResultActivity.start(this, true, detail);
            finish();
        } else {
            WaitingProgressDialog.close();
            ReChargeResultActivity.start(this, false, detail);
            finish();
        }
    }

}
