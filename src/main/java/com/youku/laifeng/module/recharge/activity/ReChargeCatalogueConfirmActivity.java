/*
 * Confirms a recharge amount, lets the user pick Alipay or WeChat, creates an order on the server,
 * hands the order to that payment SDK, then asks the server about the order until it settles and
 * opens a result screen. There are two request paths. The legacy HTTP path sends its replies as
 * numbered messages through mHandler. The mtop path's callbacks post runnables to the same
 * handler, so all UI work runs on the main thread. The shared fields must be filled in order:
 * mPayWay on click, itemId before ordering, mTradeID before any inquiry. Payment outcomes arrive
 * from the Alipay thread or from two broadcast receivers, and each success triggers doInquiry.
 */
package com.youku.laifeng.module.recharge.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.laifeng.baselib.service.api.PayStateService;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.MtopErrorHandler;
import com.youku.laifeng.baselib.support.broadcast.BroadcastSender;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.SafeParser;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.recharge.IReChargeCatalogueConfirmActivity;
import com.youku.laifeng.module.recharge.R;
import com.youku.laifeng.module.recharge.model.AlipayResult;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.config.IConfig;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.dsl.network.IRequestCallback;
import com.youku.live.dsl.network.IRequestFactory;
import com.youku.live.dsl.network.IResponse;
import com.youku.live.recharge.activity.ReChargeResultActivity;
import com.youku.live.recharge.activity.WeixinInstallNewActivity;
import com.youku.live.recharge.report.ErrorReporter;
import com.youku.live.recharge.config.RechargeSwitch;
import com.youku.live.recharge.model.ChargeItem;
import com.youku.live.recharge.module.QueryOrderModel;
import com.youku.live.recharge.module.QueryOrderResponse;
import com.youku.live.recharge.module.ReChargeOrderModel;
import com.youku.live.recharge.module.ReChargeProductModel;
import com.youku.live.recharge.module.RechargeOrderResponse;
import com.youku.live.recharge.module.RechargeProductResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReChargeCatalogueConfirmActivity extends Activity {
    /**
     * Each method here begins by asking AndroidInstantRuntime whether a replacement is registered
     * for its id string. If one is, the arguments are forwarded through ipc$dispatch and the body
     * that follows is skipped.
     */
    private static transient IpChange $ipChange;
    private static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * These are the pay way codes stored in mPayWay. Much of the code compares mPayWay against the
     * literals 0 and 1 instead of these fields, so the values here must stay 0 and 1.
     */
    private static int PAYWAY_ALPAY = 0;
    private static int PAYWAY_WEIXN = 1;
    private final String TAG = "RcCataConfirmActivity";
    private IWXAPI api;
    private String appId;
    private GarbetoReceiveBroadCast garbetoReceiveBroadCast;
    private String mTradeID;
    private int mXingbi;
    private YoukuWechatReceiveBroadCast mYoukuWechatReceiveBroadCast;
    private float mYuan;
    /**
     * Stays -1 until a pay area is clicked. With -1, report params get no chargetype and neither
     * payment SDK is called.
     */
    private int mPayWay = -1;
    /**
     * These are the mHandler message codes, but the handler and the callbacks use the bare numbers
     * 0 to 8. Changing one of these fields alone changes no behaviour; both places have to move
     * together.
     */
    private final int RESTAPI_CALLB = 0;
    private final int RESTAPI_CALLB_RECHARGE = 1;
    private final int RESTAPI_CALLB_INQUIRY = 2;
    private final int RESTAPI_CALLB_WXRECHARGE_FAILED = 3;
    private final int RESTAPI_CALLB_INQUIRY_FAILED = 4;
    private final int DELATY_REQUEST_INQUIRY = 5;
    private final int RQF_PAY = 6;
    private final int FINISH_ME = 7;
    private final int RESTAPI_CALLB_ALIPAYRECHARGE_FAILED = 8;
    /**
     * Holds the channel payload from a legacy order reply and is passed on to doAlipay or
     * doWeixin. The mtop path passes its payload directly and leaves this field as it was.
     */
    private String mChanelParams = "";
    /**
     * When true, the amount is shown and sent through ValueUtils.formatDecimal with 0 digits
     * instead of String.valueOf, which turns 6f into "6.0".
     */
    private boolean isInteger = false;
    /**
     * Product id for the mtop order API. 0 means no id is known, and checkBeforeDoCharge then
     * looks one up by price.
     */
    private int itemId = 0;
    /**
     * Read once in onCreate and decides which path doCharge takes. doWeixin and doInquiry read
     * RechargeSwitch again at call time.
     */
    private boolean isUseNewApi = false;
    /**
     * Counts pending answers from the mtop order query. It is reset whenever a final outcome is
     * shown.
     */
    int loopeTime = 0;

    // Handles the results of the legacy HTTP calls and the payment callbacks on the main thread.
    Handler mHandler = new Handler() {
        private static transient IpChange $ipChange;

        // Dispatches on msg.what. Each branch ends with return or falls to the end, so one message
        // runs exactly one branch.
        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27110")) {
                ipChange.ipc$dispatch("27110", new Object[]{this, msg});
                return;
            }
            // The waiting dialog is closed before any branch runs, since each message marks the
            // end of a request or a payment step.
            WaitingProgressDialog.close();
            // A legacy order reply whose URL matches neither recharge URL also arrives with what
            // 0, so it rebuilds the view instead of starting a payment.
            if (msg.what == 0) {
                ReChargeCatalogueConfirmActivity.this.initView();
                return;
            }
            if (msg.what == 1) {
                try {
                    // msg.obj is the raw legacy response body with everything wrapped under
                    // "response". A value that is not an object there throws ClassCastException,
                    // which the catch turns into a failure result.
                    JSONObject response = (JSONObject) new JSONObject((String) msg.obj).get("response");
                    // When the code is not SUCCESS, nothing happens and the screen stays open. A
                    // missing field makes get or getString throw, and a failure result is shown.
                    if (response != null && response.getString("code").equals("SUCCESS")) {
                        JSONObject data = (JSONObject) response.get("data");
                        // The trade id is kept so that doInquiry can send it once the SDK reports
                        // back.
                        ReChargeCatalogueConfirmActivity.this.mTradeID = data.getString("tradeId");
                        ReChargeCatalogueConfirmActivity.this.mChanelParams = data.getString("chanelParams");
                        // mPayWay still holds the value set by the click that started this order.
                        if (ReChargeCatalogueConfirmActivity.this.mPayWay == 0) {
                            ReChargeCatalogueConfirmActivity.this.doAlipay(ReChargeCatalogueConfirmActivity.this.mChanelParams);
                            return;
                        }
                        if (ReChargeCatalogueConfirmActivity.this.mPayWay == 1) {
                            ReChargeCatalogueConfirmActivity.this.doWeixin(ReChargeCatalogueConfirmActivity.this.mChanelParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ReChargeCatalogueConfirmActivity.this.showResult(false, e.toString());
                }
                return;
            }
            if (msg.what == 2) {
                try {
                    // Legacy inquiry reply codes: state 1 is paid, 2 and 4 are failed, 3 is still
                    // pending, and any other value is unexpected.
                    JSONObject response = (JSONObject) new JSONObject((String) msg.obj).get("response");
                    if (response != null && response.getString("code").equals("SUCCESS")) {
                        JSONObject data = (JSONObject) response.get("data");
                        String stateString = data.getString("state");
                        String message = data.getString("message");
                        // A state that is not numeric makes Integer.valueOf throw
                        // NumberFormatException, which ends in a failure result through the catch.
                        int state = Integer.valueOf(stateString);
                        if (state == 1) {
                            // Before the result screen opens, success is reported with a
                            // chargetype taken from the pay way, RechargeActivity's spm, and
                            // isNewApi false.
                            HashMap<String, String> params = new HashMap<>();
                            if (ReChargeCatalogueConfirmActivity.this.mPayWay == 0) {
                                params.put("chargetype", "ALIPAY");
                            } else if (ReChargeCatalogueConfirmActivity.this.mPayWay == 1) {
                                params.put("chargetype", "WECHAT");
                            }
                            params.put("spm", RechargeActivity.sSpmAB);
                            params.put("isNewApi", "false");
                            ErrorReporter.reportRechargeSuccess(params);
                            ReChargeCatalogueConfirmActivity.this.showResult(true, message);
                        } else if (state == 2) {
                            ReChargeCatalogueConfirmActivity.this.showResult(false, message);
                        } else if (state == 3) {
                            // For a pending order, the query is repeated after 2000 ms through
                            // what 5.
                            Message delayMsg = new Message();
                            delayMsg.what = 5;
                            sendMessageDelayed(delayMsg, 2000L);
                        } else if (state == 4) {
                            ReChargeCatalogueConfirmActivity.this.showResult(false, message);
                        } else {
                            ReChargeCatalogueConfirmActivity.this.showResult(false, "异常的交易返回码");
                        }
                        // Once a SUCCESS reply has been parsed, finish runs after every state
                        // value, including the pending state 3.
                        ReChargeCatalogueConfirmActivity.this.finish();
                    }
                } catch (Exception e) {
                    ReChargeCatalogueConfirmActivity.this.showResult(false, e.toString());
                }
                return;
            }
            // Legacy order creation failed on the WeChat URL. The order error is reported and the
            // WeChat retry advice is shown.
            if (msg.what == 3) {
                HashMap<String, String> params = new HashMap<>();
                if (ReChargeCatalogueConfirmActivity.this.mPayWay == 0) {
                    params.put("chargetype", "ALIPAY");
                } else if (ReChargeCatalogueConfirmActivity.this.mPayWay == 1) {
                    params.put("chargetype", "WECHAT");
                }
                params.put("spm", RechargeActivity.sSpmAB);
                params.put("isNewApi", "false");
                ErrorReporter.reportOrderError("生成订单接口失败", params);
                ReChargeCatalogueConfirmActivity.this.showResult(false, "         目前微信支付不给力，可以尝试以下操作：\n          1. 再次尝试选择微信平台支付\n          2. 稍候一小段时间再选择微信平台支付\n          3. 选择使用支付宝平台支付");
                return;
            }
            // Legacy order creation failed on the Alipay URL. The same report is made with the
            // Alipay advice text, which suggests WeChat as the alternative.
            if (msg.what == 8) {
                HashMap<String, String> params = new HashMap<>();
                if (ReChargeCatalogueConfirmActivity.this.mPayWay == 0) {
                    params.put("chargetype", "ALIPAY");
                } else if (ReChargeCatalogueConfirmActivity.this.mPayWay == 1) {
                    params.put("chargetype", "WECHAT");
                }
                params.put("spm", RechargeActivity.sSpmAB);
                params.put("isNewApi", "false");
                ErrorReporter.reportOrderError("生成订单接口失败", params);
                ReChargeCatalogueConfirmActivity.this.showResult(false, "         目前支付宝支付不给力，可以尝试以下操作：\n          1. 再次尝试选择支付宝平台支付\n          2. 稍候一小段时间再选择支付宝平台支付\n          3. 选择使用微信平台支付");
                return;
            }
            // The legacy inquiry request itself failed. A query-order error is reported and a
            // failure result is shown.
            if (msg.what == 4) {
                HashMap<String, String> params = new HashMap<>();
                if (ReChargeCatalogueConfirmActivity.this.mPayWay == ReChargeCatalogueConfirmActivity.PAYWAY_ALPAY) {
                    params.put("chargetype", "ALIPAY");
                } else if (ReChargeCatalogueConfirmActivity.this.mPayWay == ReChargeCatalogueConfirmActivity.PAYWAY_WEIXN) {
                    params.put("chargetype", "WECHAT");
                }
                params.put("spm", RechargeActivity.sSpmAB);
                params.put("isNewApi", "false");
                ErrorReporter.reportQueryOrderError("订单查询接口失败", params);
                ReChargeCatalogueConfirmActivity.this.showResult(false, "RESTAPI_CALLB_INQUIRY_FAILED");
                return;
            }
            // Runs the re-query scheduled by the pending state in the what 2 branch.
            if (msg.what == 5) {
                ReChargeCatalogueConfirmActivity.this.doInquiry();
                return;
            }
            // A payment SDK or a broadcast reported success. The server is still asked before
            // success is shown, so a client-side success alone does not open the success screen.
            if (msg.what == 6) {
                ReChargeCatalogueConfirmActivity.this.doInquiry();
                return;
            }
            // SDK payment failed. The memo is shown if there is one, an alarm is raised with the
            // chargetype, and the screen stays open so another pay way can be tried.
            if (msg.what == 7) {
                // memo is not null on the shown paths: the pay-result receiver sends "", and the
                // Alipay thread sends optString output, which is "" for a missing key.
                String memo = (String) msg.obj;
                if (!memo.equals("")) {
                    ToastUtil.showToast(ReChargeCatalogueConfirmActivity.this, memo);
                }
                Map<String, String> params = new HashMap<>();
                if (ReChargeCatalogueConfirmActivity.this.mPayWay == ReChargeCatalogueConfirmActivity.PAYWAY_ALPAY) {
                    params.put("chargetype", "ALIPAY");
                } else if (ReChargeCatalogueConfirmActivity.this.mPayWay == ReChargeCatalogueConfirmActivity.PAYWAY_WEIXN) {
                    params.put("chargetype", "WECHAT");
                }
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-Recharge-Coins", "1006", "SDK支付失败", params);
            }
        }
    };

    /**
     * Starts the confirm screen with y as the yuan price and x as the coin count. context must be
     * an Activity. The cast for the fade transition runs after startActivity, so any other Context
     * throws ClassCastException after the screen has already been started.
     */
    public static void launch(Context context, float y, float x, boolean isInteger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27129")) {
            ipChange.ipc$dispatch("27129", new Object[]{context, new Float(y), new Float(x), new Boolean(isInteger)});
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("yuan", y);
        intent.putExtra("xingbi", x);
        intent.putExtra("isInteger", isInteger);
        intent.setClass(context, ReChargeCatalogueConfirmActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_alpha_in, R.anim.lf_alpha_out);
    }

    /**
     * Same as the four-argument form, but also passes a known product id. An id above 0 lets
     * checkBeforeDoCharge skip the item lookup.
     */
    public static void launch(Context context, float y, float x, boolean isInteger, int itemId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27134")) {
            ipChange.ipc$dispatch("27134", new Object[]{context, new Float(y), new Float(x), new Boolean(isInteger), new Integer(itemId)});
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("yuan", y);
        intent.putExtra("xingbi", x);
        intent.putExtra("isInteger", isInteger);
        intent.putExtra("itemId", itemId);
        intent.setClass(context, ReChargeCatalogueConfirmActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_alpha_in, R.anim.lf_alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27140")) {
            ipChange.ipc$dispatch("27140", new Object[]{this, savedInstanceState});
            return;
        }
        // The theme is set before super.onCreate so the dialog-style window applies to the content
        // view.
        setTheme(R.style.LF_ShadowDialogStyle);
        super.onCreate(savedInstanceState);
        this.isUseNewApi = RechargeSwitch.isUseNewApi();
        setContentView(R.layout.lf_layout_activity_rechargecatalogueconfirm);
        // The WeChat app id comes from local config, with "" as the default. The same value
        // registers the API here and fills each legacy PayReq.
        this.appId = Dsl.getService(IConfig.class).getString("localconfig_pay", "key_wechat_app_id", "");
        this.api = WXAPIFactory.createWXAPI(this, this.appId, false);
        this.api.registerApp(this.appId);
        Intent intent = getIntent();
        this.mYuan = intent.getFloatExtra("yuan", 0.0f);
        // The coin count travels as a float and the cast truncates it, so 60.9 becomes 60.
        this.mXingbi = (int) intent.getFloatExtra("xingbi", 0.0f);
        this.isInteger = intent.getBooleanExtra("isInteger", false);
        // Stays 0 when the shorter launch form was used.
        this.itemId = intent.getIntExtra("itemId", 0);
        InitBroadCast();
        initView();
    }

    /**
     * Treats the H5 pay action as a finished payment and asks the handler to confirm it with the
     * server. No result code is read, so success is decided only by the inquiry.
     */
    public class YoukuWechatReceiveBroadCast extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27196")) {
                ipChange.ipc$dispatch("27196", new Object[]{this, context, intent});
            } else if ("com.youku.action.H5_PAY".equals(intent.getAction())) {
                Message msg = new Message();
                msg.what = 6;
                ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Listens for the pay-result broadcast. Code 0 starts the confirming inquiry. Any other code,
     * including the default -1 when the extra is missing, becomes a failure message with an empty
     * memo, so no toast appears.
     */
    public class GarbetoReceiveBroadCast extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "27123")) {
                ipChange.ipc$dispatch("27123", new Object[]{this, context, intent});
                return;
            }
            LogUtil.d("RcCataConfirmActivity", "onReceive:" + intent.getAction());
            if (intent.getAction().equals(BroadcastSender.ACTION_PAY_RESULT)) {
                int result = intent.getIntExtra(BroadcastSender.EXTRA_PAY_RESULT_CODE, -1);
                if (result == 0) {
                    Message msg = new Message();
                    msg.what = 6;
                    ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg);
                    return;
                }
                Message msg2 = new Message();
                msg2.what = 7;
                msg2.obj = "";
                ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27144")) {
            ipChange.ipc$dispatch("27144", new Object[]{this});
            return;
        }
        // Both receivers are unregistered and cleared. The null checks stop a second unregister,
        // which would throw IllegalArgumentException.
        if (this.garbetoReceiveBroadCast != null) {
            unregisterReceiver(this.garbetoReceiveBroadCast);
            this.garbetoReceiveBroadCast = null;
        }
        if (this.mYoukuWechatReceiveBroadCast != null) {
            unregisterReceiver(this.mYoukuWechatReceiveBroadCast);
            this.mYoukuWechatReceiveBroadCast = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27146")) {
            ipChange.ipc$dispatch("27146", new Object[]{this});
            return;
        }
        // Closing plays the same fade that launch uses for opening, whether finish comes from
        // showResult, a failed WeChat check or the order-error handler.
        super.finish();
        overridePendingTransition(R.anim.lf_alpha_in, R.anim.lf_alpha_out);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27149")) {
            ipChange.ipc$dispatch("27149", new Object[]{this});
            return;
        }
        super.onPause();
        // Pause and resume are forwarded to whatever implementation ServiceLocator returns for
        // IReChargeCatalogueConfirmActivity.
        ServiceLocator.getService(IReChargeCatalogueConfirmActivity.class).onPause(this);
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27151")) {
            ipChange.ipc$dispatch("27151", new Object[]{this});
            return;
        }
        super.onResume();
        ServiceLocator.getService(IReChargeCatalogueConfirmActivity.class).onResume(this);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27154")) {
            ipChange.ipc$dispatch("27154", new Object[]{this});
            return;
        }
        // The amount text is built from the coin count and the price. For example, mYuan 6.0 reads
        // "6.0", or reads as formatDecimal's 0-digit output when isInteger is set.
        String yuanString = String.valueOf(this.mYuan);
        if (this.isInteger) {
            yuanString = ValueUtils.formatDecimal(this.mYuan, 0);
        }
        ((TextView) findViewById(R.id.layact_rccc_amount)).setText(String.format(getString(R.string.pay_title_format), String.valueOf(this.mXingbi), yuanString));
        ((LinearLayout) findViewById(R.id.layact_rccc_alpayarea)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26948")) {
                    ipChange.ipc$dispatch("26948", new Object[]{this, v});
                    return;
                }
                // The pay way must be set before checkBeforeDoCharge, because every later step
                // branches on it.
                ReChargeCatalogueConfirmActivity.this.mPayWay = ReChargeCatalogueConfirmActivity.PAYWAY_ALPAY;
                ReChargeCatalogueConfirmActivity.this.checkBeforeDoCharge();
            }
        });
        ((LinearLayout) findViewById(R.id.layact_rccc_weixinarea)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27248")) {
                    ipChange.ipc$dispatch("27248", new Object[]{this, v});
                } else if (!ReChargeCatalogueConfirmActivity.this.checkWeixin()) {
                    ReChargeCatalogueConfirmActivity.this.finish();
                } else {
                    ReChargeCatalogueConfirmActivity.this.mPayWay = ReChargeCatalogueConfirmActivity.PAYWAY_WEIXN;
                    ReChargeCatalogueConfirmActivity.this.checkBeforeDoCharge();
                }
            }
        });
    }

    private void InitBroadCast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27156")) {
            ipChange.ipc$dispatch("27156", new Object[]{this});
            return;
        }
        // Two receivers are registered: one for the pay-result broadcast and one for the H5 pay
        // action. On success both end in what 6.
        this.garbetoReceiveBroadCast = new GarbetoReceiveBroadCast();
        this.mYoukuWechatReceiveBroadCast = new YoukuWechatReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastSender.ACTION_PAY_RESULT);
        registerReceiver(this.garbetoReceiveBroadCast, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.youku.action.H5_PAY");
        registerReceiver(this.mYoukuWechatReceiveBroadCast, intentFilter2);
    }

    private void checkBeforeDoCharge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27157")) {
            ipChange.ipc$dispatch("27157", new Object[]{this});
        } else if (this.itemId > 0) {
            doCharge(this.mYuan);
        } else if (!this.isUseNewApi) {
            doCharge(this.mYuan);
        } else {
            getProductItemId();
        }
    }

    private void getProductItemId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27159")) {
            ipChange.ipc$dispatch("27159", new Object[]{this});
            return;
        }
        // Lists the chargeable items for this source, using RechargeActivity's spm, so the
        // matching product id can be found. No waiting dialog is shown for this request.
        Map<String, String> params = new HashMap<>();
        params.put("source", RechargeActivity.sSpmAB);
        Dsl.getService(INetClient.class).createRequestWithMTop("mtop.youku.laifeng.cashier.charge.getItems", "1.0", params, true, true).async(new INetCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(INetResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27386")) {
                    ipChange.ipc$dispatch("27386", new Object[]{this, response});
                } else if (ReChargeCatalogueConfirmActivity.this.isFinishing()) {
                } else {
                    // A failed response reports the error and shows a network error. A null
                    // response is ignored. A successful response that deserializes to null or has
                    // no data is also ignored, so the screen stays open.
                    if (response == null || !response.isSuccess()) {
                        if (response != null) {
                            ReChargeCatalogueConfirmActivity.this.getRechargeProductsError(response.getRetMessage());
                        }
                    } else {
                        RechargeProductResponse mDataResponse = Dsl.getService(IDeserialize.class).deserialize(response.getSource(), RechargeProductResponse.class);
                        if (!(mDataResponse == null || mDataResponse.data == null)) {
                            // data is cast to ReChargeProductModel, and its result list is matched
                            // against the price.
                            ReChargeCatalogueConfirmActivity.this.getRechargeProductsSuccess(((ReChargeProductModel) mDataResponse.data).result);
                        }
                    }
                }
            }
        }, new INetError() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27017")) {
                    ipChange.ipc$dispatch("27017", new Object[]{this, errorMsg});
                } else if (!ReChargeCatalogueConfirmActivity.this.isFinishing()) {
                    // A transport error is handled like a failed response, unless the screen is
                    // already finishing.
                    ReChargeCatalogueConfirmActivity.this.getRechargeProductsError(errorMsg);
                }
            }
        });
    }

    private void getRechargeProductsSuccess(List<ChargeItem> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27161")) {
            ipChange.ipc$dispatch("27161", new Object[]{this, items});
        } else if (items != null) {
            // The loop stops at the first match: the first item within 0.01 of mYuan sets
            // itemId and starts doCharge. Example: rmb 6.0 against mYuan 5.999
            // differs by 0.001 and matches. With no match or a null list, nothing happens and the
            // screen stays open without a message.
            for (int i = 0; i < items.size(); i++) {
                ChargeItem item = items.get(i);
                if (item != null && Math.abs(item.rmb - this.mYuan) < 0.01f) {
                    this.itemId = item.id;
                    doCharge(this.mYuan);
                    break;
                }
            }
        }
    }

    private void getRechargeProductsError(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27162")) {
            ipChange.ipc$dispatch("27162", new Object[]{this, msg});
            return;
        }
        // The item-list failure is reported with isNewApi true, since only the mtop path fetches
        // items. A generic network error result follows, which closes this screen.
        HashMap<String, String> errorParams = new HashMap<>();
        errorParams.put("errorMsg", msg);
        errorParams.put("spm", RechargeActivity.sSpmAB);
        errorParams.put("isNewApi", "true");
        ErrorReporter.reportProductsError("充值面板列表获取失败", errorParams);
        showResult(false, "网络错误");
    }

    private void doCharge(float money) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27163")) {
            ipChange.ipc$dispatch("27163", new Object[]{this, new Float(money)});
            return;
        }
        // The app key from local config is sent only to the mtop order API.
        String appkey = Dsl.getService(IConfig.class).getString("localconfig", "appkey", "YOUR_APP_KEY");
        // The dialog is closed by the handler for legacy replies and by the success runnable for
        // mtop replies. On mtop failure, showResult or the handled-error branch closes it.
        WaitingProgressDialog.show(this, "生成支付信息中,请稍后", false, true);
        if (this.isUseNewApi) {
            Map<String, String> params = new HashMap<>();
            params.put("itemId", "" + this.itemId);
            String str = "3";
            // channelId is "2" for Alipay and "3" for any other pay way, including -1.
            params.put("channelId", this.mPayWay == 0 ? "2" : str);
            params.put("appkey", appkey);
            params.put("source", RechargeActivity.sSpmAB);
            Dsl.getService(IRequestFactory.class).createRequestWithMtop("mtop.youku.laifeng.cashier.charge.createOrder", "1.0", params, true, true).async(new IRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onCallback(IResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27234")) {
                        ipChange.ipc$dispatch("27234", new Object[]{this, response});
                    } else {
                        // The callback is posted to mHandler so the SDK launch and UI changes run
                        // on the main thread.
                        ReChargeCatalogueConfirmActivity.this.mHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "27052")) {
                                    ipChange.ipc$dispatch("27052", new Object[]{this});
                                    return;
                                }
                                WaitingProgressDialog.close();
                                if (!ReChargeCatalogueConfirmActivity.this.isFinishing()) {
                                    // A successful reply that cannot be deserialized, or that
                                    // carries no data, ends quietly with the dialog already
                                    // closed.
                                    if (response == null || !response.isResponseSuccess()) {
                                        if (response != null) {
                                            ReChargeCatalogueConfirmActivity.this.getRechargeOrderError(response.getRetMessage(), response.getRetCode());
                                        }
                                    } else {
                                        RechargeOrderResponse mDataResponse = Dsl.getService(IDeserialize.class).deserialize(response.getSource(), RechargeOrderResponse.class);
                                        if (!(mDataResponse == null || mDataResponse.data == null)) {
                                            ReChargeCatalogueConfirmActivity.this.getRechargeOrderSuccess(mDataResponse.data);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }, new IRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onCallback(IResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27257")) {
                        ipChange.ipc$dispatch("27257", new Object[]{this, response});
                    } else {
                        ReChargeCatalogueConfirmActivity.this.mHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "27260")) {
                                    ipChange.ipc$dispatch("27260", new Object[]{this});
                                    return;
                                }
                                if (!ReChargeCatalogueConfirmActivity.this.isFinishing()) {
                                    // This error callback does not close the dialog itself.
                                    // getRechargeOrderError does, through showResult or its
                                    // handled-error branch.
                                    ReChargeCatalogueConfirmActivity.this.getRechargeOrderError(response.getRetMessage(), response.getRetCode());
                                }
                            }
                        });
                    }
                }
            });
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // The legacy API charges by price text rather than by item id.
        String tmp2 = String.valueOf(money);
        if (this.isInteger) {
            tmp2 = ValueUtils.formatDecimal(money, 0);
        }
        builder.add("price", tmp2);
        String url = "";
        int i = this.mPayWay;
        if (i == 0) {
            url = UrlConfig.getInstance().alipayRechargeUrl;
        } else if (i == 1) {
            url = UrlConfig.getInstance().wechatRechargeUrl;
            // The WeChat channel id is added only when the global AppContext flag is set.
            if (AppContext.useWechatChannelId) {
                builder.add("channelId", 3);
            }
        }
        LFHttpClient.getInstance().postAsync(this, url, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27270")) {
                    ipChange.ipc$dispatch("27270", new Object[]{this, response});
                    return;
                }
                Message msg = new Message();
                // The reply is matched back to its request by URL, and both recharge URLs map to
                // what 1. A URL matching neither leaves what at Message's default of 0.
                if (response.url.equals(UrlConfig.getInstance().alipayRechargeUrl)) {
                    msg.what = 1;
                } else if (response.url.equals(UrlConfig.getInstance().wechatRechargeUrl)) {
                    msg.what = 1;
                }
                msg.obj = response.responseBody;
                ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27274")) {
                    ipChange.ipc$dispatch("27274", new Object[]{this, response});
                    return;
                }
                Message msg = new Message();
                // Failures are split by URL: what 8 for Alipay and what 3 for WeChat, so each gets
                // its own advice text. An unmatched URL falls to what 0 and refreshes the view.
                if (response.url.equals(UrlConfig.getInstance().alipayRechargeUrl)) {
                    msg.what = 8;
                } else if (response.url.equals(UrlConfig.getInstance().wechatRechargeUrl)) {
                    msg.what = 3;
                }
                msg.obj = response.responseBody;
                ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg);
            }
        });
    }

    private void getRechargeOrderError(String msg, String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27167")) {
            ipChange.ipc$dispatch("27167", new Object[]{this, msg, code});
            return;
        }
        // MtopErrorHandler gets the first chance at the error. When it reports the error as
        // handled, the dialog closes and the screen finishes without a result screen. The order
        // error is reported to ErrorReporter in every case.
        if (MtopErrorHandler.getInstance().handleError(code, msg)) {
            WaitingProgressDialog.close();
            finish();
        } else if (this.mPayWay == 0) {
            showResult(false, "         目前支付宝支付不给力，可以尝试以下操作：\n          1. 再次尝试选择支付宝平台支付\n          2. 稍候一小段时间再选择支付宝平台支付\n          3. 选择使用微信平台支付");
        } else if (this.mPayWay == 1) {
            showResult(false, "         目前微信支付不给力，可以尝试以下操作：\n          1. 再次尝试选择微信平台支付\n          2. 稍候一小段时间再选择微信平台支付\n          3. 选择使用支付宝平台支付");
        }
        HashMap<String, String> errorParams = new HashMap<>();
        int i = this.mPayWay;
        if (i == 0) {
            errorParams.put("chargetype", "ALIPAY");
        } else if (i == 1) {
            errorParams.put("chargetype", "WECHAT");
        }
        errorParams.put("errorMsg", msg);
        errorParams.put("errorCode", code);
        errorParams.put("isNewApi", "true");
        errorParams.put("spm", RechargeActivity.sSpmAB);
        ErrorReporter.reportOrderError("生成订单接口失败", errorParams);
    }

    /**
     * The order id becomes mTradeID for doInquiry, and channelParams goes to the SDK of the chosen
     * pay way. Exceptions are only printed and leave the screen open.
     */
    public void getRechargeOrderSuccess(ReChargeOrderModel orderModelResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27170")) {
            ipChange.ipc$dispatch("27170", new Object[]{this, orderModelResult});
            return;
        }
        try {
            this.mTradeID = orderModelResult.orderId;
            String chanelParams = orderModelResult.channelParams;
            Dsl.getService(ILog.class).i("RcCataConfirmActivity", "do pay, pay way is " + this.mPayWay);
            if (this.mPayWay == 0) {
                doAlipay(chanelParams);
            }
            if (this.mPayWay == 1) {
                doWeixin(chanelParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread. Results return
     * to the main thread as messages on mHandler.
     */
    private void doAlipay(final String orderInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27171")) {
            ipChange.ipc$dispatch("27171", new Object[]{this, orderInfo});
            return;
        }
        try {
            new Thread() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27344")) {
                        ipChange.ipc$dispatch("27344", new Object[]{this});
                        return;
                    }
                    String result = new PayTask(ReChargeCatalogueConfirmActivity.this).pay(orderInfo, true);
                    LogUtil.i("RcCataConfirmActivity", "result = " + result);
                    // AlipayResult turns the result string, split on ";", into a JSON object.
                    // optString gives "" for any missing key.
                    JSONObject object = new AlipayResult(result).string2JSON(result, ";");
                    String result1 = object.optString("result");
                    String resultStatus = object.optString("resultStatus");
                    String memo = object.optString("memo");
                    result1.replace("{", "").replace("}", "");
                    // Braces are stripped from the status, so "{9000}" becomes "9000".
                    String status = resultStatus.replace("{", "").replace("}", "");
                    String memoString = memo.replace("{", "").replace("}", "");
                    // The status is parsed with 0 as the fallback. 9000 is sent as what 6 so the
                    // server confirms the charge; any other status sends the memo as what 7.
                    if (SafeParser.safeValueOf(status, 0).intValue() == 9000) {
                        Message msg = new Message();
                        msg.what = 6;
                        msg.obj = result;
                        ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg);
                        return;
                    }
                    Message msg2 = new Message();
                    msg2.what = 7;
                    msg2.obj = memoString;
                    ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg2);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            showResult(false, "Failure calling remote service");
        }
    }

    private void doWeixin(String info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27172")) {
            ipChange.ipc$dispatch("27172", new Object[]{this, info});
        } else if (info.equals("")) {
            LogUtil.e("RcCataConfirmActivity", "doWeixin info is null");
        } else {
            PayReq req = new PayReq();
            // The switch is read again here, so the payload format follows its current value: JSON
            // for the legacy API, a query string for mtop.
            if (!RechargeSwitch.isUseNewApi()) {
                try {
                    JSONObject object = new JSONObject(info);
                    String nonceStr = object.optString("noncestr");
                    String timestamp = object.optString("timestamp");
                    String sign = object.optString("sign");
                    // Some legacy payloads carry the signature under app_signature instead of
                    // sign.
                    if (TextUtils.isEmpty(sign)) {
                        sign = object.optString("app_signature");
                    }
                    String packageValue = object.optString("package");
                    String prepayid = object.optString("prepayid");
                    String partnerid = object.optString("partnerid");
                    req.appId = this.appId;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.nonceStr = nonceStr;
                    req.timeStamp = timestamp;
                    req.packageValue = packageValue;
                    req.sign = sign;
                } catch (Exception e) {
                    e.printStackTrace();
                    showResult(false, e.toString());
                    return;
                }
            } else {
                Map<String, String> resultMap = parseQueryString(info);
                // The mtop path reads the app id from config again instead of using the field.
                // Both come from the same config key.
                req.appId = Dsl.getService(IConfig.class).getString("localconfig_pay", "key_wechat_app_id", "");
                req.partnerId = resultMap.get("partnerid");
                req.prepayId = resultMap.get("prepayid");
                req.nonceStr = resultMap.get("noncestr");
                req.timeStamp = resultMap.get("timestamp");
                req.packageValue = resultMap.get("package");
                req.sign = resultMap.get("sign");
            }
            // The outcome reaches this screen only through the receivers registered in
            // InitBroadCast.
            this.api.sendReq(req);
        }
    }

    private Map<String, String> parseQueryString(String query) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27176")) {
            return (Map) ipChange.ipc$dispatch("27176", new Object[]{this, query});
        }
        // Splits on "&", then on the first "=" only, so "package=Sign=WXPay" gives key package
        // with value "Sign=WXPay". A pair without "=" maps to "", a repeated key keeps its last
        // value, and values are not URL-decoded. Null or empty input gives an empty map.
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        for (String pair : query.split("&")) {
            String[] idx = pair.split("=", 2);
            String str = "";
            String str2 = idx[0];
            if (idx.length != 1) {
                str = idx[1];
            }
            result.put(str2, str);
        }
        return result;
    }

    private boolean checkWeixin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27178")) {
            return ((Boolean) ipChange.ipc$dispatch("27178", new Object[]{this})).booleanValue();
        }
        // If WeChat is not installed, the install screen opens. If it is installed but
        // getWXAppSupportAPI is below 570425345, the version-error screen opens. Both cases return
        // false.
        if (!this.api.isWXAppInstalled()) {
            WeixinInstallNewActivity.launch(this, getString(R.string.lf_pay_weixin_uninstalled));
            return false;
        } else if (this.api.getWXAppSupportAPI() >= 570425345) {
            return true;
        } else {
            WeixinInstallNewActivity.launch(this, getString(R.string.lf_pay_weixin_versionerror));
            return false;
        }
    }

    Map<String, String> parseParam(String str) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27179")) {
            return (Map) ipChange.ipc$dispatch("27179", new Object[]{this, str});
        }
        // Unlike parseQueryString, this splits on every "=" and reads keys[1] directly, so "a=b=c"
        // keeps only "b". "a" or "a=" has no second element, so an ArrayIndexOutOfBoundsException
        // reaches the caller.
        Map<String, String> map = new HashMap<>();
        String[] tmps = str.split("&");
        for (int i = 0; i < tmps.length; i++) {
            String[] keys = tmps[i].split("=");
            map.put(keys[0], keys[1]);
        }
        return map;
    }

    private void doInquiry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27181")) {
            ipChange.ipc$dispatch("27181", new Object[]{this});
        } else if (RechargeSwitch.isUseNewApi()) {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", this.mTradeID);
            Dsl.getService(IRequestFactory.class).createRequestWithMtop("mtop.youku.laifeng.cashier.charge.getOrderInfo", "1.0", params, true, true).async(new IRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onCallback(IResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27217")) {
                        ipChange.ipc$dispatch("27217", new Object[]{this, response});
                    } else {
                        ReChargeCatalogueConfirmActivity.this.mHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "27313")) {
                                    ipChange.ipc$dispatch("27313", new Object[]{this});
                                } else if (!ReChargeCatalogueConfirmActivity.this.isFinishing()) {
                                    // As with ordering, a successful reply that fails to
                                    // deserialize ends without any result.
                                    if (response == null || !response.isResponseSuccess()) {
                                        if (response != null) {
                                            ReChargeCatalogueConfirmActivity.this.getQueryOrderError(response.getRetMessage(), response.getRetCode());
                                        }
                                    } else {
                                        QueryOrderResponse mDataResponse = Dsl.getService(IDeserialize.class).deserialize(response.getSource(), QueryOrderResponse.class);
                                        if (!(mDataResponse == null || mDataResponse.data == null)) {
                                            ReChargeCatalogueConfirmActivity.this.getQueryOrderSuccess(mDataResponse.data);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }, new IRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onCallback(IResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27091")) {
                        ipChange.ipc$dispatch("27091", new Object[]{this, response});
                    } else {
                        ReChargeCatalogueConfirmActivity.this.mHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "27207")) {
                                    ipChange.ipc$dispatch("27207", new Object[]{this});
                                } else if (!ReChargeCatalogueConfirmActivity.this.isFinishing() && response != null) {
                                    ReChargeCatalogueConfirmActivity.this.getQueryOrderError(response.getRetMessage(), response.getRetCode());
                                }
                            }
                        });
                    }
                }
            });
        } else {
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            // The legacy query is a GET with the trade id as tradeId.
            builder.add("tradeId", this.mTradeID);
            LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().queryOrderUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27262")) {
                        ipChange.ipc$dispatch("27262", new Object[]{this, response});
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = response.responseBody;
                    ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg);
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27263")) {
                        ipChange.ipc$dispatch("27263", new Object[]{this, response});
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = response.responseBody;
                    ReChargeCatalogueConfirmActivity.this.mHandler.sendMessage(msg);
                }
            });
        }
    }

    private void getQueryOrderError(String msg, String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27182")) {
            ipChange.ipc$dispatch("27182", new Object[]{this, msg, code});
            return;
        }
        // Logs the error, reports it with isNewApi true, and shows the same failure text the
        // legacy path shows for what 4.
        Dsl.getService(ILog.class).i("RcCataConfirmActivity", "RESTAPI_CALLB_INQUIRY_FAILED " + msg);
        HashMap<String, String> errorParams = new HashMap<>();
        int i = this.mPayWay;
        if (i == PAYWAY_ALPAY) {
            errorParams.put("chargetype", "ALIPAY");
        } else if (i == PAYWAY_WEIXN) {
            errorParams.put("chargetype", "WECHAT");
        }
        errorParams.put("errorMsg", msg);
        errorParams.put("errorCode", code);
        errorParams.put("spm", RechargeActivity.sSpmAB);
        errorParams.put("isNewApi", "true");
        ErrorReporter.reportQueryOrderError("订单查询接口失败", errorParams);
        showResult(false, "RESTAPI_CALLB_INQUIRY_FAILED");
    }

    private void getQueryOrderSuccess(QueryOrderModel result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27184")) {
            ipChange.ipc$dispatch("27184", new Object[]{this, result});
            return;
        }
        try {
            Dsl.getService(ILog.class).i("RcCataConfirmActivity", "pay success and pay sstate is " + result.status + ",    message = " + result.message);
            // The mtop API uses its own codes: 0 and 1 are pending, 2 is paid, and anything else
            // is unexpected. Legacy replies use 1 for paid and 3 for pending instead.
            int state = result.status;
            if (state == 0 || state == 1) {
                // Order still pending: poll again, at most 10 times.
                this.loopeTime++;
                // loopeTime is raised before the check, so up to 10 re-queries are scheduled
                // (about 20 s). The 11th pending answer resets loopeTime and shows a failure
                // result with the server message.
                if (this.loopeTime > 10) {
                    this.loopeTime = 0;
                    showResult(false, result.message);
                    return;
                }
                Handler handler = this.mHandler;
                // Polling on the mtop path uses a posted Runnable rather than a what 5 message.
                Runnable inquiryTask = new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "27295")) {
                            ipChange.ipc$dispatch("27295", new Object[]{this});
                        } else {
                            ReChargeCatalogueConfirmActivity.this.doInquiry();
                        }
                    }
                };
                handler.postDelayed(inquiryTask, 2000);
            } else if (state == 2) {
                HashMap<String, String> hashMap = new HashMap<>();
                if (this.mPayWay == 0) {
                    hashMap.put("chargetype", "ALIPAY");
                } else if (this.mPayWay == 1) {
                    hashMap.put("chargetype", "WECHAT");
                }
                hashMap.put("spm", RechargeActivity.sSpmAB);
                // The report records how many pending answers came before success.
                hashMap.put("loopeTime", "" + this.loopeTime);
                hashMap.put("isNewApi", "true");
                ErrorReporter.reportRechargeSuccess(hashMap);
                this.loopeTime = 0;
                showResult(true, result.message);
            } else {
                // Any other status counts as a failure.
                this.loopeTime = 0;
                showResult(false, "异常的交易返回码");
            }
        } catch (Exception e) {
            // A null result also lands here, because reading result.status throws
            // NullPointerException.
            this.loopeTime = 0;
            showResult(false, e.toString());
        }
    }

    /**
     * Both outcomes close the dialog, open ReChargeResultActivity with a success flag and the
     * detail text, and finish this screen.
     */
    private void showResult(boolean isSuccess, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27188")) {
            ipChange.ipc$dispatch("27188", new Object[]{this, new Boolean(isSuccess), msg});
        } else if (isSuccess) {
            // On success, the pay state is set to 2 when a PayStateService exists, and a user-info
            // request with tag att is sent with no listener for its reply.
            if (ServiceLocator.getService(PayStateService.class) != null) {
                ServiceLocator.getService(PayStateService.class).updatePayState(2);
            }
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("tag", "att");
            LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().userInfoUrl, builder.build(), null);
            WaitingProgressDialog.close();
            startActivity(new Intent(this, ReChargeResultActivity.class).putExtra("success", true).putExtra("detail", msg));
            finish();
        } else {
            WaitingProgressDialog.close();
            startActivity(new Intent(this, ReChargeResultActivity.class).putExtra("success", false).putExtra("detail", msg));
            finish();
        }
    }
}
