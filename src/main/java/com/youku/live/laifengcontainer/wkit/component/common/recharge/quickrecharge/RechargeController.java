/*
 * Drives a quick top-up dialog: it shows a list of charge items, creates an order for the chosen
 * amount, hands the order to the pay adapter, then polls the order state until it settles and
 * reports the result. Control moves through message types delivered by MessageSender to the
 * @Receiver methods. Type 4353 fills the shared item cache and reopens the panel, type 1 starts
 * payment, and type 2 reads the order state, with type 5 sending the next query. Coin, tip and
 * exchange values are kept in fields so they can be replayed onto a panel built later. The
 * tracking fields are static, so every instance shares them.
 */
package com.youku.live.laifengcontainer.wkit.component.common.recharge.quickrecharge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.taobao.weex.bridge.JSCallback;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.ut.page.UTPageRecharge;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.WebViewHelper;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.hosts.IPayAdapter;
import com.youku.laifeng.lib.diff.service.hosts.IPayResultCallback;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.component.common.recharge.api.RechargeApi;
import com.youku.laifeng.module.roomwidgets.common.recharge.model.ChargeItem;
import com.youku.live.laifengcontainer.wkit.component.common.recharge.model.RechargeFrom;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;
import com.youku.live.recharge.report.ErrorReporter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 莱豆充值控制器
 * 说明：
 * 调用showPanel()来显示充值界面,展示充值列表 调用hidePanel()来隐藏充值界面
 *
 */
public class RechargeController implements MessageReceiver {
    private static final String TAG = "RechargeController";
    /**
     * Static, so the item list outlives one controller and is shared by all instances. It stays
     * null until the first successful type 4353 reply.
     */
    private static List<ChargeItem> mRechargeItemCache;

    private Activity mActivity;
    private IPayResultCallback mPayResultCallback;

    private long mRMB;
    private int mRechargeType;
    private String mTradeID;

    private QuickRechargePanel mQuickRechargePanel;

    /**
     * Values pushed in before or while the panel exists. showPanel replays them after show(), and
     * the dismiss listener clears them so a later panel does not get stale ones.
     */
    private HashMap<String, String> mOption;
    private String mGiftPrice;
    private String mIsYouku;
    private String mCoins;
    private String mStarCoins;

    /**
     * Static tracking values shared by all instances. They are set through setUTParams and
     * updateFullInfo and read by the error and result reports.
     */
    public static String mSpmAB;
    public static String mPageName;
    public static String mRoomId;
    public static String mScreenId;

    private RechargeCallbak mRechargeCallback;
    private ExchangeCallback mExchangeCallback;

    private RechargeFrom mRechargeFrom;

    public interface RechargeCallbak {
        void onRechargeSucess();

        void onRechargeFail();
    }

    public interface ExchangeCallback {
        void onDoExchange();
    }

    public RechargeController(Activity activity) {
        // Both outcomes from the pay adapter go through showResult. This gives only a toast, while
        // the order query path also handles callbacks and reports.
        mPayResultCallback = new IPayResultCallback() {

            @Override
            public void onPayResult(boolean status, int requestCode, String errorMessage) {
                showResult(status, errorMessage);
            }
        };
        mActivity = activity;
        // Registering lets the @Receiver methods get message replies. release() must remove it
        // again.
        MessageSender.getInstance().addReceiver(this);
        getRechargeItems();
        // The pay service can be absent; in that case no init happens and doChargeSuccess also
        // skips paying.
        IPayAdapter iPayAdapter = ServiceLocator.getService(IPayAdapter.class);
        if (iPayAdapter != null) {
            iPayAdapter.initWXApi(mActivity);
        }
    }

    /**
     * 切换横屏至竖屏
     */
    public static void switchLandscapeToPortrait(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                Resources resources = activity.getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration != null) {
                        // Only a landscape screen is forced to portrait; a portrait or undefined
                        // orientation is left as it is.
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ViewUtils.forceActivityOrientationPortrait(activity);
                        }
                    }
                }
            }
        }
    }

    /**
     * 隐藏支付面板
     */
    public void hidePanel() {
        // Dismisses only a panel that is showing, but always drops the reference, so showPanel
        // always builds a fresh panel.
        if(mQuickRechargePanel != null){
            if(mQuickRechargePanel.isShowing())
                mQuickRechargePanel.dismiss();
            mQuickRechargePanel = null;
        }
    }

    /**
     * 展示充值面板
     */
    public void showRechargePanel(RechargeFrom from) {
        // The source is kept for reportRechargeResult, which picks its tracking names from it.
        // showPanel alone keeps the last value.
        mRechargeFrom = from;
        this.showPanel();
    }

    /**
     * 展示充值面板
     */
    public void showPanel() {

        // With no activity or no items the panel is not shown. An empty cache starts a product
        // fetch, whose type 4353 reply calls showPanel again.
        if (mActivity == null || null == getRechargeItems() || getRechargeItems().isEmpty()) {
            //重新获取充值列表
            if (mRechargeItemCache == null || mRechargeItemCache.isEmpty()) {
                RechargeApi.getInstance().getRechargeProducts(mActivity, null);
            }
            return;
        }
        LogUtil.i("jiangzSP","liule-recharge: showPanel()");

        // Runs before the panel is created, so the dialog is built after the orientation change.
        switchLandscapeToPortrait(mActivity);

        LogUtil.i("jiangzSP","liule-recharge: showPanel() 1");
        // Removes any earlier panel so only one is open at a time.
        hidePanel();
        LogUtil.i("jiangzSP","liule-recharge: showPanel() 2");
        mQuickRechargePanel = new QuickRechargePanel(mActivity);
        LogUtil.i("jiangzSP","liule-recharge: showPanel() 3");
        //展示充值列表
        mQuickRechargePanel.setRechargeItems(getRechargeItems());
        LogUtil.i("jiangzSP","liule-recharge: showPanel() 4");
        //充值回调
        mQuickRechargePanel.setOnDoRechargeListener(new QuickRechargePanel.OnDoRechargeListener() {
            @Override
            public void onDoRecharge(int payWay, float rmb) {
                // The pay way is kept for doChargeSuccess, which picks the pay call by it: 0 goes
                // to payWithAlipay, 1 to payWithWechat, and any other value pays nothing.
                mRechargeType = payWay;
                // The cast drops the fraction, so 6.9 becomes 6. This whole number is both sent
                // with the order and passed to the pay call.
                mRMB = (long) rmb;
                //调用充值接口充值
                RechargeApi.getInstance().rechargeOrder(mActivity, mRechargeType, NumberUtil.valueOf(mRMB));
            }
        });

        //虚拟币兑换莱豆
        mQuickRechargePanel.setOnDoExchangeListener(new QuickRechargePanel.OnDoExchangeVirtualCoinsListener() {
            @Override
            public void onDoExchangeVirtualCoins() {
                // Exchange is left entirely to the outside callback; with none set, the tap does
                // nothing.
                if (mExchangeCallback != null) {
                    mExchangeCallback.onDoExchange();
                }
            }
        });

        mQuickRechargePanel.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing on dismiss means the next showPanel replays only values set after this
                // panel closed.
                mOption = null;
                mGiftPrice = null;
                mIsYouku = null;
                mCoins = null;
                mStarCoins = null;
            }
        });
        LogUtil.i("jiangzSP","liule-recharge: showPanel() 5");
        // The panel is shown first and the stored values applied afterwards. Coins need a
        // non-empty map, the exchange switch needs both strings non-empty, and the tip and star
        // coins need non-empty text.
        mQuickRechargePanel.show();
        if (mOption != null && !mOption.isEmpty()) {
            mQuickRechargePanel.updateCoins(mOption);
        }
        if (!TextUtils.isEmpty(mGiftPrice)) {
            mQuickRechargePanel.showTip(mGiftPrice);
        }
        if (!TextUtils.isEmpty(mIsYouku) && !TextUtils.isEmpty(mCoins)) {
            mQuickRechargePanel.switchVirtualCoinsExchange(mIsYouku, mCoins);
        }
        if (!TextUtils.isEmpty(mStarCoins)) {
            mQuickRechargePanel.setUserStarCoins(mStarCoins);
        }
        LogUtil.i("jiangzSP","liule-recharge: showPanel() 6");

        //埋点
        Map<String, String> extraEntity = new HashMap<>();
        extraEntity.put("spm-name", "moneyclick");
        // Sends a tracking event each time the panel actually opens; the early return above skips
        // it.
        UTEntity utEntity = UTPageRecharge.getInstance().getMoneyClickEntity(2201, extraEntity);
        ServiceLocator.getService(IUTService.class).send(utEntity);
        LogUtil.i("jiangzSP","liule-recharge: showPanel() 7");
    }

    /**
     * 更新币数信息
     */
    public void updateCoins(HashMap<String, String> option) {
        // The value is stored even when no panel exists, so the next showPanel can apply it.
        mOption = option;
        if (mQuickRechargePanel != null) {
            mQuickRechargePanel.updateCoins(option);
        }
    }

    /**
     * 充值列表获取回包
     */
    @Receiver(type = 4353)
    public void aquiredRechargeInfo(DataSet msg) {
        // On success the cache is emptied and refilled in place, so earlier references see the new
        // list.
        boolean result = msg.getBoolean("result");
        if (result) {
            if (mRechargeItemCache == null) {
                mRechargeItemCache = new ArrayList<>();
            }
            // clear() before addAll keeps the list from holding the same items twice across
            // replies.
            mRechargeItemCache.clear();

            mRechargeItemCache.addAll((List<ChargeItem>) msg.get("model"));
            // A non-empty list opens the panel straight away, which closes the loop started by
            // showPanel's fetch.
            if (mRechargeItemCache.size() > 0) {
                showPanel();
            }

            LogUtil.i(TAG, "aquiredRechargeInfo= " + mRechargeItemCache.size());
        } else {
            // On failure nothing is shown; an error report is sent with the shared tracking
            // values, which may still be null.
            HashMap<String, String> extraInfo = new HashMap<>();
            extraInfo.put("spm", mSpmAB);
            extraInfo.put("pageName", mPageName);
            extraInfo.put("liveid", mRoomId);
            extraInfo.put("screenid", mScreenId);
            extraInfo.put("isNewApi", "false");
            ErrorReporter.reportProductsError("充值面板列表获取失败", extraInfo);
        }
    }

    /**
     * 充值接口回包
     */
    @Receiver(type = 1)
    public void doChargeSuccess(DataSet msg) {
        try {
            // The order reply carries the trade id used by later queries and reports, plus channel
            // params and a token for the pay call.
            JSONObject model = (JSONObject) msg.get("model");
            mTradeID = model.optString("tradeId");
            String uri = model.optString("chanelParams");
            String token = model.optString("token");
            LogUtil.i(TAG, "do pay, pay way is " + mRechargeType);
            IPayAdapter iPayAdapter = ServiceLocator.getService(IPayAdapter.class);
            if (iPayAdapter != null) {
                // mRechargeType is the value stored by the last onDoRecharge.
                if (mRechargeType == 0) {
                    iPayAdapter.payWithAlipay(mActivity, uri, mRMB, mTradeID, token, mPayResultCallback);
                } else if (mRechargeType == 1) {
                    iPayAdapter.payWithWechat(mActivity, uri, mRMB, mTradeID, token, mPayResultCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充值接口网络失败回包
     */
    @Receiver(type = 8)
    public void doChargeFail(DataSet msg) {
        // A failed order request shows this text through showResult as a failure toast.
        String message = "         目前支付宝支付不给力，可以尝试以下操作：\n" +
                "          1. 再次尝试选择支付宝平台支付\n" +
                "          2. 稍候一小段时间再选择支付宝平台支付\n" +
                "          3. 选择使用微信平台支付";
        showResult(false, message);
    }

    /**
     * 充值接口网络失败回包
     */
    @Receiver(type = 3)
    public void doChargeFailForWX(DataSet msg) {
        String message = "         目前微信支付不给力，可以尝试以下操作：\n" +
                "          1. 再次尝试选择微信平台支付\n" +
                "          2. 稍候一小段时间再选择微信平台支付\n" +
                "          3. 选择使用支付宝平台支付";
        showResult(false, message);
    }

    /**
     * 请求订单查询
     */
    @Receiver(type = 5)
    public void doReqInquiry(DataSet msg) {
        // Each type 5 message starts one order query for the given trade id, including the delayed
        // re-sends from doInquirySuccess.
        RechargeApi.getInstance().queryOrder((String) msg.get("model"));
    }

    /**
     * 订单查询结果回包
     */
    @Receiver(type = 2)
    public void doInquirySuccess(DataSet msg) {
        try {
            JSONObject model = (JSONObject) msg.get("model");
            String state = model.optString("state");
            String message = model.optString("message");
            // The state string is parsed to an int, and the switch below branches on its value,
            // falling to the default case for anything it does not list.
            int payState = NumberUtil.parse2Int(state);
            LogUtil.i(TAG, "pay success and pay sstate is " + payState + ",    message = " + message);

            JSCallback jsCallback = null;
            // A Weex callback registered for "chargedetail" is preferred. Only when none exists is
            // an EventBus event posted, and only if a web view wants that event.
            if (WeexHelper.containsEvent("chargedetail")) {
                jsCallback = WeexHelper.getJsCallback("chargedetail");
            }
            // State 1 is success and state 2 failure; each toasts, notifies the callback and sends
            // a JSON result. State 3 polls again and state 4 only toasts.
            switch (payState) {
                case 1: //成功
                    showResult(true, message);
                    //通知已充值
                    if (mRechargeCallback != null) {
                        mRechargeCallback.onRechargeSucess();
                    }

                    // The code and msg keys are added only when there is a Weex or web consumer,
                    // so with neither the object stays empty and is unused.
                    JSONObject paramsSucess = new JSONObject();
                    if (jsCallback != null) {
                        paramsSucess.put("code", "0");
                        paramsSucess.put("msg", "交易成功");
                        jsCallback.invoke(paramsSucess.toString());
                    } else {
                        if (WebViewHelper.isJSNeedEvent("chargedetail")) {
                            paramsSucess.put("code", "0");
                            paramsSucess.put("msg", "交易成功");
                            EventBus.getDefault().post(new WebViewHelper.JSNeedEvent("chargedetail", paramsSucess.toString()));
                        }
                    }
                    //充值成功，取消用户标签
                    if (UserInfo.getInstance().isFirstCharge()) {
                        // After the first successful charge the user's first-charge mark is
                        // updated.
                        UserInfo.getInstance().updateFirstCharge();
                    }
                    reportRechargeResult(true);
                    break;
                case 2: //失败
                    showResult(false, message);
                    reportRechargeResult(false);
                    if (mRechargeCallback != null) {
                        mRechargeCallback.onRechargeFail();
                    }

                    JSONObject paramsFail = new JSONObject();
                    if (jsCallback != null) {
                        paramsFail.put("code", "-1");
                        paramsFail.put("msg", "交易失败");
                        jsCallback.invoke(paramsFail.toString());
                    } else {
                        if (WebViewHelper.isJSNeedEvent("chargedetail")) {
                            paramsFail.put("code", "-1");
                            paramsFail.put("msg", "交易失败");
                            EventBus.getDefault().post(new WebViewHelper.JSNeedEvent("chargedetail", paramsFail.toString()));
                        }
                    }
                    break;
                case 3: //等待，稍后重新查询
                    // Waits 2000 ms, then re-sends type 5 with the stored trade id. doReqInquiry
                    // then queries again, so state 3 keeps polling every 2 s until another state
                    // comes back.
                    AppContext.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MessageSender.getInstance().sendMessage(5, "model", mTradeID, "result", true);
                        }
                    }, 2000);
                    break;
                case 4:
                    showResult(false, message);
                    break;
                // Any state outside 1 to 4, such as 0 or a parse result that matches no case,
                // shows a generic failure text.
                default:
                    showResult(false, "异常的交易返回码");
                    break;
            }
        } catch (Exception e) {
            // Any exception while reading or building JSON ends as a failure toast showing the
            // exception text.
            showResult(false, e.toString());
        }
    }

    /**
     * Builds the tracking spm from mSpmAB, the source and the outcome. For example, mSpmAB "a.b"
     * with FROM_GIFT gives "a.b.giftchongzhi.response" on success and
     * "a.b.giftchongzhi.responseerror" on failure, while the button name stays
     * "giftchongzhi_response" in both cases.
     */
    private void reportRechargeResult(boolean isSuccess) {
        String pageName = mPageName;
        String buttonName;
        String spm;
        // A source that is neither gift nor guard, including null, takes the "otherchongzhi"
        // names.
        if (isSuccess) {
            if (mRechargeFrom == RechargeFrom.FROM_GIFT) {
                spm = mSpmAB + ".giftchongzhi.response";
                buttonName = "giftchongzhi_response";
            } else if (mRechargeFrom == RechargeFrom.FROM_GUARD) {
                spm = mSpmAB + ".guardchongzhi.response";
                buttonName = "guardchongzhi_response";
            } else {
                spm = mSpmAB + ".otherchongzhi.response";
                buttonName = "otherchongzhi_response";
            }

        } else {
            if (mRechargeFrom == RechargeFrom.FROM_GIFT) {
                spm = mSpmAB + ".giftchongzhi.responseerror";
                buttonName = "giftchongzhi_response";
            } else if (mRechargeFrom == RechargeFrom.FROM_GUARD) {
                spm = mSpmAB + ".guardchongzhi.responseerror";
                buttonName = "guardchongzhi_response";
            } else {
                spm = mSpmAB + ".otherchongzhi.responseerror";
                buttonName = "otherchongzhi_response";
            }
        }
        Map<String, String> map = new HashMap<>(4);
        map.put("spm", spm);
        map.put("liveid", mRoomId);
        map.put("screenid", mScreenId);
        map.put("tradeId", mTradeID);
        UTAgent.utCustomEvent(pageName, 19999, buttonName, "", "", map);
    }

    /**
     * 订单查询失败回包
     */
    @Receiver(type = 4)
    public void doInquiryFail(DataSet msg) {
        // A failed order query ends polling for that trade id and shows a failure toast.
        LogUtil.i(TAG, "RESTAPI_CALLB_INQUIRY_FAILED " + (String) msg.get("model"));
        showResult(false, "RESTAPI_CALLB_INQUIRY_FAILED");
    }

    /**
     * Returns the shared static cache itself, not a copy, so it can be null before the first
     * successful reply.
     */
    public List<ChargeItem> getRechargeItems() {
        LogUtil.i(TAG, "getRechargeItems= " + mRechargeItemCache);
        return mRechargeItemCache;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * Closes the panel and drops the activity first. It then cancels pending MessageSender
     * callbacks and unregisters, so later replies no longer reach this instance.
     */
    public void release() {
        hidePanel();
        mActivity = null;
        MessageSender.getInstance().cancelAllCallback();
        MessageSender.getInstance().removeReceiver(this);
    }

    private void showResult(boolean isSuccess, final String message) {
        // After a success, the user info URL is requested with tag "att" and no callback, so its
        // reply is ignored here.
        if (isSuccess) {
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.add("tag", "att");
            LFHttpClientHelper.getAsync(null, UrlConfig.getInstance().userInfoUrl, params.build(), null);
        }

        // An empty message falls back to a default text: "支付成功" for success, "支付失败" for failure.
        final String strFinal = TextUtils.isEmpty(message) ? (isSuccess ? "支付成功" : "支付失败") : message;

        // The toast runs 1000 ms later on the app handler, using whatever mActivity holds at that
        // moment.
        AppContext.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCenterToast(mActivity, strFinal);
            }
        }, 1000);
    }

    /**
     * 展示打赏提示
     */
    public void showTip(String price) {
        // Kept for replay in showPanel and pushed at once if a panel exists; setUserStarCoins and
        // switchVirtualCoinsExchange below do the same.
        mGiftPrice = price;
        if (mQuickRechargePanel != null) {
            mQuickRechargePanel.showTip(price);
        }
    }

    /**
     * 设置充值回调
     */
    public void setRechargeCallback(RechargeCallbak callback) {
        mRechargeCallback = callback;
    }

    public void switchVirtualCoinsExchange(String isYouku, String coins) {
        mIsYouku = isYouku;
        mCoins = coins;
        if (mQuickRechargePanel != null) {
            mQuickRechargePanel.switchVirtualCoinsExchange(isYouku, coins);
        }
    }

    public void setUserStarCoins(String coins) {
        mStarCoins = coins;
        if (mQuickRechargePanel != null) {
            mQuickRechargePanel.setUserStarCoins(coins);
        }
    }

    /**
     * 设置ut参数
     */
    public void setUTParams(String pageName, String spm) {
        // These write static fields, so the values apply to every controller instance.
        mPageName = pageName;
        mSpmAB = spm;
    }

    /**
     * 更新房间id和screenId
     */
    public void updateFullInfo(String roomId, String screenId) {
        // Static as well; they are used in the error report and in each result report.
        mRoomId = roomId;
        mScreenId = screenId;
    }

    public void setExchangeCallback(ExchangeCallback callback) {
        mExchangeCallback = callback;
    }

    public void hideFirstRecharge() {
    }
}
