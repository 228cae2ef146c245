/*
 * Handles the WindVane JS action "trade": it reads item, SKU and request ids from the JSON params,
 * packs them into a GoodsInfo and passes it to one static TradeCallback set through setAdTrade.
 * Because the callback is static, every plugin instance shares it, and a trade call that arrives
 * before it is set is parsed but not delivered. When $ipChange is set, each method passes its call
 * to ipc$dispatch instead of running its own body.
 */
package com.youku.lorravio.base.trade;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alimm.xadsdk.base.model.detail.GoodsInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

/**
 * 广告支付的桥
 */
public class TradeJSBridge extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;

    private static final String ACTION_NAME_AD_TRADE = "trade";
    private static final String GOODS_ITEM = "itemId";
    private static final String GOODS_SKUID = "skuId";
    private static final String GOODS_REQID = "reqId";
    public static final String PLUGIN_NAME = "TradeJSBridge";

    /**
     * Static, so the last callback given to setAdTrade serves all bridge instances; null means
     * trade calls go nowhere.
     */
    private static TradeCallback mAdTrade;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        } else {
            // Returns true for "trade" even when parsing throws or no callback is set, so the page
            // sees the action as handled; any other action returns false.
            if (TextUtils.equals(ACTION_NAME_AD_TRADE, action)) {
                try {
                    LogUtils.d(PLUGIN_NAME, ACTION_NAME_AD_TRADE + " : " + params);
                    JSONObject jsonObject = new JSONObject(params);

                    // Absent keys stay empty strings rather than null, so GoodsInfo always gets
                    // non-null ids; for example {"itemId":"1"} gives id "1", skuId "" and impId
                    // "".
                    String item = "";
                    if (jsonObject.has(GOODS_ITEM)) {
                        item = jsonObject.getString(GOODS_ITEM);
                    }

                    String skuId = "";
                    if (jsonObject.has(GOODS_SKUID)) {
                        skuId = jsonObject.getString(GOODS_SKUID);
                    }

                    String reqid = "";
                    if (jsonObject.has(GOODS_REQID)) {
                        reqid = jsonObject.getString(GOODS_REQID);
                    }

                    GoodsInfo goodsInfo = new GoodsInfo();
                    goodsInfo.setId(item);
                    goodsInfo.setSkuId(skuId);

                    // The request id from the page is stored as the impression id.
                    goodsInfo.setImpId(reqid);

                    if (mAdTrade != null) {
                        mAdTrade.onTrade(goodsInfo);
                    }
                } catch (Exception e) {
                    com.google.a.a.a.a.a.a_2.p(e);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    public static void setAdTrade(TradeCallback adTrade) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAdTrade.(Lcom/youku/lorravio/base/trade/a;)V", new Object[]{adTrade});
        } else {
            mAdTrade = adTrade;
        }
    }
}
