/*
 * WindVane plugin that lets page JavaScript trigger payment and shopping actions: execute routes
 * each action name to a handler, every handler parses the JSON params string and reports failure
 * through the WindVane callback. The order and cart-page handlers need an Activity context; they
 * turn the JSON into TradeParams and open a trade page with AlibcTrade.show. The coupon and
 * one-key cart handlers instead fill a params object and run an AlibcContainer component, whose
 * result comes back through newAlibcComponentCallback. That callback can show a toast, reusing the
 * shared lastToast field, and then fires a JS event on the page through callback(String, int,
 * String).
 */
package com.youku.interaction.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.sdk.trade.component.cart.AlibcCartParams;
import com.alibaba.sdk.trade.component.cart.AlibcTkParams;
import com.alibaba.sdk.trade.component.coupon.AlibcGetCouponParams;
import com.alibaba.sdk.trade.container.AlibcComponentCallback;
import com.alibaba.sdk.trade.container.AlibcContainer;
import com.draralor.utils.Logger;
import com.youku.interaction.utils.WebNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS层面对接支付SDK
 *
 */
public class WVPayBridge extends WVApiPlugin {

    public static final String PLUGIN_NAME = "WVPayBridge";

    private static final String TAG = "YKWeb.WVPayBridge";

    /**
     * Most recent toast from any component callback, kept so that a new message replaces the text
     * of a toast still on screen instead of stacking a second one.
     */
    private        Toast lastToast;
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("notifyVipChanged".equals(action)) {
            notifyVipChanged(params, callback);
        } else if ("showOrderWithSKU".equals(action)) {
            showOrderWithSKU(params, callback);
        } else if ("showTaoKeOrderWithSKU".equals(action)) {
            showTaoKeOrderWithSKU(params, callback);
        } else if ("addItem2Cart".equals(action)) {
            addItem2Cart(params, callback);
        } else if ("addTaoKeItem2Cart".equals(action)) {
            addTaoKeItem2Cart(params, callback);
        } else if ("getAliCoupon".equals(action)) {
            getAliCoupon(params, callback);
        } else if ("oneKeyAddCart".equals(action)) {
            oneKeyAddCart(params, callback);
        } else {
            // Any other action name returns false, telling WindVane this plugin did not handle it.
            return false;
        }

        return true;
    }

    @Override
    public void initialize(Context context, IWVWebView webView, Object obj) {
        super.initialize(context, webView, obj);
    }

    private void notifyVipChanged(String params, WVCallBackContext callback) {
        Context context = mWebView.getContext();
        // sendBroadcast is called on the Activity, so a web view whose context is not an Activity
        // gets an error without parsing params.
        if (!(context instanceof Activity)) {
            callback.error();
            return;
        }
        JSONObject input;
        try {
            input = new JSONObject(params);
        } catch (JSONException e) {
            callback.error();
            return;
        }

        // A missing vip_type is sent as 1; a non-numeric one also falls back to 1 through optInt.
        int vip_type = input.optInt("vip_type", 1);

        Intent intent = new Intent("com.youku.action.H5_PAY");
        intent.putExtra("vip_type", vip_type);
        ((Activity) context).sendBroadcast(intent);

        // Success only means the broadcast was sent, not that any receiver handled it.
        callback.success();
    }

    private void showOrderWithSKU(String params, WVCallBackContext callback) {
        Context context = mWebView.getContext();
        if (!(context instanceof Activity)) {
            callback.error();
            return;
        }

        JSONObject input;
        try {
            input = new JSONObject(params);
        } catch (JSONException e) {
            callback.error();
            return;
        }

        // TradeParams fills missing fields with defaults, so a bare "{}" still reaches
        // AlibcTrade.show, with empty pid and title and unionId set to the string "null".
        TradeParams tradeParams = new TradeParams(input);

        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setTitle(tradeParams.title);

        AlibcTaokeParams taokeParams = new AlibcTaokeParams(tradeParams.pid, tradeParams.unionId, "");

        AlibcTrade.show((Activity)context, new AlibcMyOrdersPage(0, false), showParams, taokeParams, tradeParams.exParams, newAlibcTradeCallback("showOrderWithSKUCallback"));
        // success() is sent right after AlibcTrade.show is called, before the trade page reports
        // any outcome.
        callback.success();
    }

    private void showTaoKeOrderWithSKU(String params, WVCallBackContext callback) {
        Context context = mWebView.getContext();
        if (!(context instanceof Activity)) {
            callback.error();
            return;
        }

        JSONObject input;
        try {
            input = new JSONObject(params);
        } catch (JSONException e) {
            callback.error();
            return;
        }

        TradeParams tradeParams = new TradeParams(input);

        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setTitle(tradeParams.title);

        AlibcTaokeParams taokeParams = new AlibcTaokeParams(tradeParams.pid, tradeParams.unionId, "");

        AlibcTrade.show((Activity)context, new AlibcMyOrdersPage(0, false), showParams, taokeParams, tradeParams.exParams, newAlibcTradeCallback("showTaoKeOrderWithSKUCallback"));
        callback.success();
    }

    private void addItem2Cart(String params, WVCallBackContext callback) {
        Context context = mWebView.getContext();
        if (!(context instanceof Activity)) {
            callback.error();
            return;
        }

        JSONObject input;
        try {
            input = new JSONObject(params);
        } catch (JSONException e) {
            callback.error();
            return;
        }

        TradeParams tradeParams = new TradeParams(input);

        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setTitle(tradeParams.title);

        AlibcTaokeParams taokeParams = new AlibcTaokeParams(tradeParams.pid, tradeParams.unionId, "");

        // openItemId is read with optString, so a missing key gives an empty item id rather than
        // an error.
        AlibcTrade.show((Activity)context, new AlibcAddCartPage(tradeParams.openItemId), showParams, taokeParams, tradeParams.exParams, newAlibcTradeCallback("addItem2CartCallback"));
        callback.success();
    }

    private void addTaoKeItem2Cart(String params, WVCallBackContext callback) {
        Context context = mWebView.getContext();
        if (!(context instanceof Activity)) {
            callback.error();
            return;
        }

        JSONObject input;
        try {
            input = new JSONObject(params);
        } catch (JSONException e) {
            callback.error();
            return;
        }

        TradeParams tradeParams = new TradeParams(input);

        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setTitle(tradeParams.title);

        AlibcTaokeParams taokeParams = new AlibcTaokeParams(tradeParams.pid, tradeParams.unionId, "");

        AlibcTrade.show((Activity)context, new AlibcAddCartPage(tradeParams.openItemId), showParams, taokeParams, tradeParams.exParams, newAlibcTradeCallback("addTaoKeItem2CartCallback"));
        callback.success();
    }

    /**
     * No Activity check here, because the component is started through AlibcContainer and not
     * through an Activity.
     */
    private void getAliCoupon(String params, WVCallBackContext callback) {
        AlibcGetCouponParams getCouponParams = new AlibcGetCouponParams();

        JSONObject input;
        try {
            input = new JSONObject(params);
        } catch (JSONException e) {
            callback.error();
            return;
        }

        // optLong and optInt give 0 for missing or non-numeric supplierId and source, and
        // optString gives "" for uuid and asac.
        getCouponParams.mSupplierId = input.optLong("supplierId");

        getCouponParams.mUUID       = input.optString("uuid");

        getCouponParams.mCouponInstanceSource = input.optInt("source");

        getCouponParams.mASAC       = input.optString("asac");

        JSONObject ybhpss           = input.optJSONObject("ybhpss");

        // Every key of the optional ybhpss object is copied as a string; when ybhpss is absent or
        // empty the map stays empty, never null.
        Map<String, String> parmMap = new HashMap<String, String>(10);
        if (ybhpss != null) {
            JSONArray nameList = ybhpss.names();
            if (nameList != null) {
                for (int i = 0; i < nameList.length(); i++) {
                    String name = nameList.optString(i);
                    parmMap.put(name, ybhpss.optString(name));
                }
            }
        }

        // optBoolean gives false when toast is absent, so no toast appears unless the page asks
        // for one.
        boolean toast = input.optBoolean("toast");

        getCouponParams.mYbhpssParams = parmMap;

        AlibcContainer.getComponentByType(2).execute(getCouponParams, newAlibcComponentCallback("getAliCouponCallback", toast));
        // Success is reported as soon as the component starts; the real result reaches the page
        // later as a getAliCouponCallback event.
        callback.success();
    }

    private void oneKeyAddCart(String params, WVCallBackContext callback) {
        AlibcCartParams addCartParams = new AlibcCartParams();

        JSONObject input;
        try {
            input = new JSONObject(params);
        } catch (JSONException e) {
            callback.error();
            return;
        }

        addCartParams.mItemID         = input.optString("itemId");
        addCartParams.mTips           = input.optString("tips");

        // Missing pid, unionId or subPid become empty strings, unlike TradeParams, where a missing
        // unionId becomes the string "null".
        AlibcTkParams taokeParams = new AlibcTkParams(input.optString("pid"), input.optString("unionId"), input.optString("subPid"));
        addCartParams.mTaokeParams    = taokeParams;

        JSONObject ybhpss = input.optJSONObject("ybhpss");

        Map<String, String> parmMap = new HashMap<String, String>(10);
        if (ybhpss != null) {
            JSONArray nameList = ybhpss.names();
            if (nameList != null) {
                for (int i = 0; i < nameList.length(); i++) {
                    String name = nameList.optString(i);
                    parmMap.put(name, ybhpss.optString(name));
                }
            }
        }

        boolean toast = input.optBoolean("toast");

        addCartParams.mYbhpssParams = parmMap;

        AlibcContainer.getComponentByType(1).execute(addCartParams, newAlibcComponentCallback("oneKeyAddCartCallback", toast));
        // As with the coupon call, the outcome is delivered later as the oneKeyAddCartCallback
        // event, not through this WindVane callback.
        callback.success();
    }


    /**
     * 回调JS方法
     */
    private void callback(String eventName, int code, String desc) {
        // The event is dropped without notice if the host view is not an Android WebView, since
        // fireEvent needs one.
        if (!(mWebView.getView() instanceof WebView)){
            return;
        }

        WebView webView = (WebView) mWebView.getView();

        // The JS event payload carries the SDK result code under "error" and its message under
        // "desc".
        Map<String, Object> payLoad = new HashMap<>(2);
        payLoad.put("error", code);
        payLoad.put("desc", desc);

        Logger.e(TAG, "百川SDK调用 " + code + "msg: " + desc);

        WebNavigator.fireEvent(webView, eventName, payLoad);
    }

    private AlibcComponentCallback newAlibcComponentCallback(final String funcName, final boolean toast) {
        return new AlibcComponentCallback() {
            @Override
            public void onCallback(int code, String message) {
                if (toast) {
                    // An SDK message containing "login require" is replaced by a short "please log
                    // in first" text before it is shown and also before it is sent to the page.
                    if (message != null && message.contains("login require")) {
                        message = "请先登录";
                    }

                    // If the last toast's view is still in a visible window, its text is changed
                    // in place; otherwise a new short toast is made and stored in lastToast.
                    if (lastToast != null && lastToast.getView().getWindowVisibility() == View.VISIBLE) {
                        lastToast.setText(message);
                    } else {
                        lastToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                    }

                    lastToast.show();
                }

                // The page event is fired whether or not a toast was shown.
                callback(funcName, code, message);
             }
        };
    }

    private AlibcTradeCallback newAlibcTradeCallback(final String funcName) {
        return new AlibcTradeCallback() {
        };
    }

    /**
     * Holds the fields the trade-page handlers read from the JSON params; it is built once per
     * call and not kept.
     */
    public class TradeParams {

        public String unionId;
        public String pid;
        public String title;
        public String openItemId;
        public Map<String, String> exParams;

        public TradeParams(JSONObject params) {
            // A missing unionId becomes the literal string "null", while a missing pid or title
            // becomes an empty string.
            unionId = params.optString("unionId", "null");
            pid     = params.optString("pid", "");
            title   = params.optString("title", "");
            openItemId  = params.optString("openItemId");

            // exParams stays null when the input has no exParams object; when the object exists,
            // each key maps to its value as a string.
            JSONObject exParamsJSON = params.optJSONObject("exParams");
            if (exParamsJSON != null) {
                exParams = new HashMap<>();
                JSONArray nameList = exParamsJSON.names();
                if (nameList != null) {
                    for (int i = 0; i < nameList.length(); i++) {
                        String name = nameList.optString(i);
                        exParams.put(name, exParamsJSON.optString(name));
                    }
                }
            }
        }
    }
}
