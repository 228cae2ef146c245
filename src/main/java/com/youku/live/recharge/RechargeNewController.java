/*
 * Runs an in-app recharge flow: it opens a panel of charge items, creates an order through a
 * presenter when the user picks a payment type, hands that order to a payment manager, then polls
 * the order status until it settles. Product and order results come back through the presenter
 * callback interfaces. WeChat payment outcomes come back as broadcasts, and both receivers funnel
 * them into onPayResult. The pay type and amount are stored when an option is selected and read
 * later by startPay and the reports, so selection must come before order creation. After release
 * nulls the context, each presenter and payment callback returns early.
 */
package com.youku.live.recharge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.service.api.PayStateService;
import com.youku.laifeng.baselib.support.phone.BindPhoneHelper;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.toast.IToast;
import com.youku.live.recharge.View.QuickRechargePanel;
import com.youku.live.recharge.pay.PayManager;
import com.youku.live.recharge.report.ErrorReporter;
import com.youku.live.recharge.model.ChargeItem;
import com.youku.live.recharge.model.RechargeFrom;
import com.youku.live.recharge.module.QueryOrderModel;
import com.youku.live.recharge.module.ReChargeOrderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeNewController implements
        RechargeProductsCallback, RechargeOrderCallback {

    /**
     * Returns the static cache that getRechargeProductsSuccess fills; it is null until the first
     * successful product request.
     */
    private List<ChargeItem> getRechargeItems() {
        Dsl.getService(ILog.class).i("RechargeNewController", "getRechargeItems= " + mRechargeItemCache);
        return mRechargeItemCache;
    }

    private Context mContext;
    private QuickRechargePanel panel;

    /**
     * Pay type picked on the panel; 0 is handled as Alipay and 1 as WeChat in startPay and in
     * every report's chargetype.
     */
    private int mRechargeType;
    /**
     * Amount truncated from the panel's float, so a selection of 6.9 is stored and passed to the
     * pay calls as 6.
     */
    private long mRMB;
    private RechargePresenter presenter;
    /**
     * Order id of the most recently created order; it is polled by queryOrder and passed as the
     * order id for broadcast-driven pay results.
     */
    private String mTradeID;
    private RechargeSuccessListener rechargeSuccessListener;
    private ExchangeListener exchangeListener;

    /**
     * Bound to the main looper so delayed toasts, order polling and phone binding all run on the
     * UI thread.
     */
    private Handler mHandler;
    private GarbetoWechatReceiveBroadCast garbetoWechatReceiver;
    private YoukuWechatReceiveBroadCast youkuWechatReceiver;

    /**
     * These ids and spm parts are static, so values set through one controller are seen by every
     * instance and by its error reports.
     */
    public static String liveId = "";
    public static String screenId = "";
    public static String spmPrefix = "";
    public static String spmSuffix = "";
    public static String defaultSourceTag = "vplayer";
    public static String pageName;
    public static String sSpmAB = "";

    private PayManager payManager;

    private RechargeFrom rechargeFrom;

    /**
     * The presenter is attached first so its callbacks reach this instance. buy must run after
     * sSpmAB is assigned, because it splits that value. The receivers registered at the end stay
     * registered until release is called.
     */
    public RechargeNewController(Context context, String pagename, String spm) {
        mContext = context;
        presenter = new RechargePresenterImpl();
        presenter.attach(this);
        payManager = new PayManager();
        pageName = pagename;
        sSpmAB = spm;
        buy();
        payManager.init(mContext);
        mHandler = new Handler(Looper.getMainLooper());
        initBroadCast();
    }

    /**
     * 更新各种id信息
     */
    public void updateFullInfo(String liveId, String screenId) {
        // Writes the static fields, so the new ids apply to reports from all controllers.
        RechargeNewController.liveId = liveId;
        RechargeNewController.screenId = screenId;
    }

    /**
     * Read each time showPanel builds a panel, so showTip must be called before startRecharge to
     * affect the next panel.
     */
    private String tipText = "";

    /**
     * 文案----充值提示
     */
    public void showTip(String text) {
        tipText = text;
    }

    /**
     * Splits sSpmAB on a literal dot; the escape is needed because split takes a regex. "a.b" sets
     * prefix "a" and suffix "b". A value with no dot or with three parts leaves the previous
     * static values untouched.
     */
    private void buy() {
        if (!TextUtils.isEmpty(sSpmAB)) {
            String[] spmSet = sSpmAB.split("\\.");
            if (spmSet != null && spmSet.length == 2) {
                spmPrefix = spmSet[0];
                spmSuffix = spmSet[1];
            }
        }

    }

    /**
     * One receiver is registered with LocalBroadcastManager and the other on the context itself.
     * release has to unregister each through the same manager it was registered with.
     */
    private void initBroadCast() {
        garbetoWechatReceiver = new GarbetoWechatReceiveBroadCast();
        youkuWechatReceiver = new YoukuWechatReceiveBroadCast();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(garbetoWechatReceiver, new IntentFilter("youku.laifeng.broadcast.wxresult"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.youku.pay.action.weixin.onresp");
        mContext.registerReceiver(youkuWechatReceiver, intentFilter);
        Log.e("RechargeNewController", "注册支付广播");
    }

    /**
     * Forces portrait only when the context is an Activity whose current configuration is
     * landscape; any other context is left alone.
     */
    public static void switchLandscapeToPortrait(Context context) {
        if (context instanceof Activity) {
            Activity pActivity = (Activity) context;
            if (pActivity != null) {
                Resources pResources = pActivity.getResources();
                if (pResources != null) {
                    Configuration pOrientation = pResources.getConfiguration();
                    if (pOrientation != null && pOrientation.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewUtils.forceActivityOrientationPortrait(pActivity);
                    }
                }
            }
        }
    }

    /**
     * Dismisses a visible panel and drops the reference, so later calls such as the balance reload
     * in showResult skip it.
     */
    public void hidePanel() {
        if (panel != null) {
            if (panel.isShowing()) {
                panel.dismiss();
            }
            panel = null;
        }
    }

    /**
     * Stores the origin and opens the panel; when no items are cached yet, opening is deferred
     * until the product request returns.
     */
    public void startRecharge(RechargeFrom rechargeFrom) {
        this.rechargeFrom = rechargeFrom;
        showPanel();
    }

    /**
     * Static cache shared by all controllers; once filled, later showPanel calls open the panel
     * without a new product request.
     */
    private static List<ChargeItem> mRechargeItemCache;

    /**
     * With an empty cache it requests products with the spm as source and returns.
     * getRechargeProductsSuccess then refills the cache and calls back here, and this time the
     * items are found. If the request fails, only the error toast appears.
     */
    private void showPanel() {
        if (mContext == null) return;
        List<ChargeItem> tempRechargeItem = getRechargeItems();
        if (tempRechargeItem == null || tempRechargeItem.isEmpty()) {
            if (presenter != null) {
                Map<String,String> params =  new HashMap<>();
                params.put("source",sSpmAB);
                presenter.requestRechargeProducts(params);
            }
            return;
        }
        switchLandscapeToPortrait(mContext);
        // Any earlier panel is closed first so that only one panel is held and shown at a time.
        hidePanel();
        panel = new QuickRechargePanel(mContext, getRechargeItems());
        panel.showTip(tipText);
        panel.setVirtualCoinsInfo(extraTitle, extraSubtitle);
        panel.setPaySelectListener(new QuickRechargePanel.PaySelectListener() {
            @Override
            public void onPaySelected(int payType, float money, int productId) {
                if (panel != null) {
                    panel.isShowing();
                }
                // Type and amount are stored before createOrder, because startPay reads these
                // fields rather than the type argument it receives.
                mRechargeType = payType;
                mRMB = (long) money;
                if (presenter != null) {
                    presenter.createOrder(mRechargeType, productId + "", sSpmAB);
                }
            }
        });
        panel.setExchangeListener(new QuickRechargePanel.ExchangeVirtualCoinsListener() {
            @Override
            public void onDoExchangeVirtualCoins() {
                if (panel != null) {
                    panel.isShowing();
                }
                if (exchangeListener != null) {
                    exchangeListener.onDoExchange();
                }
            }
        });
        panel.show();
    }

    /**
     * Receivers are unregistered while mContext is still set, and each is nulled so a second
     * release skips it. Nulling mContext last makes later presenter and pay callbacks return
     * early.
     */
    public void release() {
        if (mContext != null && garbetoWechatReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(garbetoWechatReceiver);
            garbetoWechatReceiver = null;
            Log.e("RechargeNewController", "反注册广播");
        }

        if (mContext != null && youkuWechatReceiver != null) {
            mContext.unregisterReceiver(youkuWechatReceiver);
            youkuWechatReceiver = null;
            Log.e("RechargeNewController", "反注册广播");
        }
        hidePanel();
        presenter.destroy();
        mContext = null;
    }

    /**
     * Counts consecutive pending status replies for the current order; it is reset on success, on
     * timeout, on an unknown status and on an exception.
     */
    int loopeTime = 0;

    /**
     * An empty message falls back to a default success or failure text. On success the open panel
     * reloads its cashier balance. The toast is posted 1000 ms later on the main handler.
     */
    private void showResult(boolean success, String message) {
        if (mContext == null) return;
        final String strFinal;
        if (success) {
            strFinal = TextUtils.isEmpty(message) ? "支付成功" : message;
            if (panel != null) {
                panel.loadCashierBalance();
            }
        } else {
            strFinal = TextUtils.isEmpty(message) ? "支付失败" : message;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Dsl.getService(IToast.class).showToast(mContext, strFinal);
            }
        },1000);
    }

    public void setRechargeSuccessListener(RechargeSuccessListener rechargeSuccessListener) {
        this.rechargeSuccessListener = rechargeSuccessListener;
    }


    // //////////                                       充值列表回调
    @Override
    public void getRechargeProductsError(String message, String code) {
        if (mContext == null) return;
        // The server message is toasted only when present, but the failure is reported in every
        // case, together with the current page and ids.
        if(!TextUtils.isEmpty(message)){
            Dsl.getService(IToast.class).showToast(mContext, message);
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", sSpmAB);
        hashMap.put("pageName", pageName);
        hashMap.put("liveid", liveId);
        hashMap.put("errorMsg", message);
        hashMap.put("errorCode", code);
        hashMap.put("screenid", screenId);
        hashMap.put("isNewApi", "true");
        ErrorReporter.reportProductsError("充值面板列表获取失败", hashMap);
    }

    private static final String TAG = "RechargeNewController";

    @Override
    public void getRechargeProductsSuccess(List<ChargeItem> productList) {
        if (mContext == null) return;
        // The list is created lazily, then cleared and refilled in place, so repeated successes
        // replace the items instead of appending duplicates.
        if (mRechargeItemCache == null) {
            mRechargeItemCache = new ArrayList<>();
        }
        mRechargeItemCache.clear();
        mRechargeItemCache.addAll(productList);
        showPanel();
        Dsl.getService(ILog.class).i(TAG, "aquiredRechargeInfo= " + mRechargeItemCache.size());
    }

    // //////////////////////                                           生成订单回调
    @Override
    public void onOrderError(int type, String message, String code) {
        if(mContext == null) return;
        // The no-bind-phone code is checked before the pay type. It shows the server message and
        // starts phone binding on the main thread. For other codes, types 0 and 1 get fixed advice
        // text, and any other type shows nothing but is still reported.
        if("FAIL_BIZ_NO_BIND_PHONE".equals(code)) {
            showResult(false,message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BindPhoneHelper.getInstance().startBindPhone();
                }
            });
        } else if (type == 0) {
            showResult(false,"         目前支付宝支付不给力，可以尝试以下操作：\n          1. 再次尝试选择支付宝平台支付\n          2. 稍候一小段时间再选择支付宝平台支付\n          3. 选择使用微信平台支付");
        } else if (type == 1) {
            showResult(false,"         目前微信支付不给力，可以尝试以下操作：\n          1. 再次尝试选择微信平台支付\n          2. 稍候一小段时间再选择微信平台支付\n          3. 选择使用支付宝平台支付");
        }
        // The report is sent for every order error, including the bind-phone case; chargetype is
        // left out when the type is neither 0 nor 1.
        HashMap<String,String> hashMap = new HashMap<>();
        if (type == 0) {
            hashMap.put("chargetype", "ALIPAY");
        } else if (1 == type){
            hashMap.put("chargetype", "WECHAT");
        }
        hashMap.put("apierrmsg",message);
        hashMap.put("spm", sSpmAB);
        hashMap.put("pageName", pageName);
        hashMap.put("errorMsg", message);
        hashMap.put("errorCode", code);
        hashMap.put("liveid", liveId);
        hashMap.put("screenid", screenId);
        hashMap.put("isNewApi","true");
        ErrorReporter.reportOrderError("生成订单接口失败", hashMap);
    }

    // //////                                              支付SDK结果
    @Override
    public void startPay(int type, ReChargeOrderModel result) {
        if (mContext == null) return;
        try {
            mTradeID = result.orderId;
            String orderInfo = result.channelParams;
            String payToken = result.token;
            Dsl.getService(ILog.class).i("RechargeNewController", "do pay, pay way is " + mRechargeType);
            // Dispatch goes by the stored mRechargeType. Alipay needs an Activity and gets this as
            // its result listener. A WeChat result arrives later through the broadcast receivers.
            // Exceptions, including a failed Activity cast, are caught and only printed.
            if (mRechargeType == 0) {
                payManager.payByAlipay((Activity) mContext, orderInfo, mRMB, mTradeID, payToken, this);
            }
            if (mRechargeType == 1) {
                payManager.payByWechat(mContext, orderInfo, mRMB, mTradeID, payToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // //////            支付查询结果
    @Override
    public void getQueryOrderError(String msg, String code) {
        // Reports the query failure and shows a failed result; no further query is scheduled, so
        // polling for this order stops.
        if(mContext == null) return;
        Dsl.getService(ILog.class).i("RechargeNewController", "RESTAPI_CALLB_INQUIRY_FAILED " + msg);
        HashMap<String,String> hashMap = new HashMap<>();
        if(mRechargeType == 0) {
            hashMap.put("chargetype", "ALIPAY");
        } else if (1 == mRechargeType){
            hashMap.put("chargetype", "WECHAT");
        }
        hashMap.put("errorMsg",msg);
        hashMap.put("errorCode",code);
        hashMap.put("spm", sSpmAB);
        hashMap.put("pageName", pageName);
        hashMap.put("liveid", liveId);
        hashMap.put("screenid", screenId);
        hashMap.put("isNewApi","true");
        ErrorReporter.reportQueryOrderError("订单查询接口失败", hashMap);
        showResult(false, "RESTAPI_CALLB_INQUIRY_FAILED");
    }

    @Override
    public void getQueryOrderSuccess(QueryOrderModel data) {
        if (mContext == null) return;
        try {
            Dsl.getService(ILog.class).i("RechargeNewController", "pay success and pay sstate is " + data.status + ",    message = " + data.message);
            // Statuses 0 and 1 mean pending and 2 means paid; any other value falls through to the
            // failure after the switch.
            switch(data.status){
                case 0:
                case 1:
                    // Order still pending: query again, giving up after 10 tries
                    loopeTime++;
                    // Example: the first pending reply makes loopeTime 1 and the eleventh makes it
                    // 11. That is more than 10, so at most ten re-queries run, 2000 ms apart,
                    // before the timeout toast.
                    if (loopeTime > 10) {
                        loopeTime = 0;
                        Dsl.getService(IToast.class).showToast(mContext,"查询超时");
                        return;
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter != null) {
                                presenter.queryOrder(mTradeID, sSpmAB);
                            }
                        }
                    }, 2000);
                    return;
                // On success the result is shown and the listener notified. The report records how
                // many pending polls came first, then the counter is reset for the next order.
                case 2:
                    showResult(true,data.message);
                    if (rechargeSuccessListener != null) {
                        rechargeSuccessListener.onRechargeSuccess();
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    if(mRechargeType == 0) {
                        hashMap.put("chargetype", "ALIPAY");
                    } else if (1 == mRechargeType){
                        hashMap.put("chargetype", "WECHAT");
                    }
                    hashMap.put("spm", sSpmAB);
                    hashMap.put("pageName", pageName);
                    hashMap.put("liveid", liveId);
                    hashMap.put("screenid", screenId);
                    hashMap.put("loopeTime",loopeTime+"");
                    hashMap.put("isNewApi","true");
                    ErrorReporter.reportRechargeSuccess(hashMap);
                    loopeTime = 0;
                    return;
            }
            // Unknown status: the counter is reset and a failure is shown.
            loopeTime = 0;
            showResult(false, "异常的交易返回码");
        } catch (Exception e) {
            // A null data object or a missing field ends here, and the exception text becomes the
            // toast.
            loopeTime = 0;
            showResult(false, e.toString());
        }
    }

    // //////                             充值SDK异步返回

    @Override
    public void onPayResult(int type, String orderId, boolean success, String msg) {
        // On success the pay state is set to 2 when that service is registered, and the order is
        // queried to confirm it server-side. On failure a toast shows at once, without
        // showResult's delay, and the failure is reported.
        if (mContext == null) return;
        if (success) {
            if( ServiceLocator.getService(PayStateService.class) != null ){
                ServiceLocator.getService(PayStateService.class).updatePayState(2);
            }
            if (presenter != null) {
                presenter.queryOrder(orderId, sSpmAB);
            }
        } else {
            Dsl.getService(IToast.class).showToast(mContext,"支付失败");
            HashMap<String,String> hashMap = new HashMap<>();
            if(mRechargeType == 0) {
                hashMap.put("chargetype", "ALIPAY");
            } else if (1 == mRechargeType){
                hashMap.put("chargetype", "WECHAT");
            }
            hashMap.put("spm", sSpmAB);
            hashMap.put("pageName", pageName);
            hashMap.put("liveid", liveId);
            hashMap.put("screenid", screenId);
            hashMap.put("isNewApi","true");
            ErrorReporter.reportPayError("SDK支付失败", hashMap);
        }
    }

    /**
     * Listens on the local broadcast. An extra "wxres" of 0 counts as success; any other value, or
     * -1 when the extra is missing, is a failure. Both are forwarded as type 1 with the current
     * mTradeID.
     */
    public class GarbetoWechatReceiveBroadCast extends BroadcastReceiver {
        public GarbetoWechatReceiveBroadCast() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("youku.laifeng.broadcast.wxresult".equals(intent.getAction())) {
                int res = intent.getIntExtra("wxres", -1);
                if (res == 0) {
                    Log.e("RechargeNewController", "youku.laifeng.broadcast.wxresult支付成功");
                    onPayResult(1, mTradeID, true, "wxres: " + res);
                } else {
                    onPayResult(1, mTradeID, false, "wxres: " + res);
                }
            }
        }
    }

    /**
     * Registered on the context, not the local manager. It reads the "errCode" extra, where 0
     * means success and a missing extra gives -1 and a failure, and forwards the result as type 1
     * with the current mTradeID.
     */
    public class YoukuWechatReceiveBroadCast extends BroadcastReceiver {
        public YoukuWechatReceiveBroadCast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.youku.pay.action.weixin.onresp".equals(intent.getAction())) {
                Log.e("RechargeNewController", "com.youku.pay.action.weixin.onresp");
                int res = intent.getIntExtra("errCode", -1);
                if (res == 0) {
                    onPayResult(1, mTradeID, true, "wxres: " + res);
                } else {
                    onPayResult(1, mTradeID, false, "wxres: " + res);
                }
            }
        }
    }

    /**
     * Called when an order query returns status 2.
     */
    public interface RechargeSuccessListener {
        public void onRechargeSuccess();
    }
    /**
     * The listener is invoked when the exchange action is triggered on a panel.
     */
    public void setExchangeListener(ExchangeListener listener) {
        exchangeListener = listener;
    }

    public interface ExchangeListener {
        void onDoExchange();
    }

    /**
     * Both strings are passed to each new panel in showPanel, so setExtraInfo must be called
     * before startRecharge to affect the next panel.
     */
    private String extraTitle = "";
    private String extraSubtitle = "";

    public void setExtraInfo(String title, String subtitle) {
        extraTitle = title ;
        extraSubtitle = subtitle;
    }

    /**
     * Returns the id of the last created order, or null before any order exists.
     */
    public String getTradeId() {
        return mTradeID;
    }
}
