/*
 * Gives Weex JavaScript a recharge panel: open shows it and reports a successful recharge back
 * through the JS callback, updateCoin changes the cached user coin balance, and destroy releases
 * the panels. open reads the room and screen ids from the engine's cached full-info data. It then
 * picks, per room, either RechargeNewController or the legacy RechargeController. Both controllers
 * live in fields and are reused across open calls until destroy clears them. Each method first
 * asks AndroidInstantRuntime whether a replacement is registered under its ID; if so, the
 * arguments go to ipc$dispatch and the body is skipped.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.component.common.recharge.quickrecharge.RechargeController;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.recharge.RechargeNewController;
import com.youku.live.recharge.utils.RechargeUtils;
import com.youku.live.recharge.model.RechargeFrom;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IProps;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargePanel extends WXModule implements Destroyable, RechargeNewController.RechargeSuccessListener {
    /**
     * Static hook checked at the top of every method, including those of the anonymous listeners,
     * which each hold their own copy.
     */
    private static transient IpChange $ipChange;
    /**
     * Type value that makes updateCoin add; any other non-empty type subtracts.
     */
    private final static String ADD_COINS = "add";
    /**
     * Callback from the latest open; onRechargeSuccess answers it and destroy clears it.
     */
    private JSCallback callback = null;
    private final static String CUT_COINS = "cut";
    /**
     * Ids as text, filled on open; when the engine holds no LiveFullInfoData they keep their
     * earlier values, which are null before the first successful read.
     */
    private String mCurrentRoomId, mCurrentScreenId;
    private RechargeNewController mRechargeNewController;
    /**
     * Key that the current new controller was built for, in the form room|screen|pagename|spm-cnt.
     */
    private String mNewControllerKey;
    private RechargeController mRechargeOldController;
    private boolean useNewPanel = false;

    /**
     * Called from JS with optional string options (giftPrice, isYouku, ucoins, starcoins); it only
     * logs when the module has no widget engine instance. A non-empty giftPrice shows the panel
     * with a price tip, otherwise the plain panel opens.
     */
    @JSMethod
    public void open(HashMap<String, String> options, final JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42702")) {
            ipChange.ipc$dispatch("42702", new Object[]{this, options, callback});
            return;
        }
        LogUtil.d("jdoe-recharge", "open Recharge panel");
        // Stored so that onRechargeSuccess, on the new path, can answer this call.
        this.callback = callback;
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            Object data = engineInstance.getData("mtop.youku.live.com.livefullinfo");
            if (data instanceof LiveFullInfoData) {
                LiveFullInfoData liveFullInfoData = (LiveFullInfoData) data;
                String empty = "";
                // Joining with an empty string turns the id into text; a null id becomes an empty
                // string.
                this.mCurrentRoomId = liveFullInfoData.liveId != null ? empty + liveFullInfoData.liveId : empty;
                this.mCurrentScreenId = liveFullInfoData.screenId != null ? empty + liveFullInfoData.screenId : empty;
            }
            // the new recharge panel is used when enabled for this room, otherwise the legacy one
            if (RechargeUtils.useNewRecharge(this.mCurrentRoomId)) {
                LogUtil.d("jdoe-recharge", "engineInstance != null");
                // pagename and spm-cnt come from the engine options and stay empty when there are
                // no options.
                IProps props = engineInstance.getOptions();
                String pagename = "";
                String spmcnt = "";
                if (props != null) {
                    pagename = props.getString("pagename", "");
                    spmcnt = props.getString("spm-cnt", "");
                }
                // The controller is reused across opens while pagename, spm-cnt and the room and
                // screen ids stay the same; when any of them changes it is released and rebuilt.
                String controllerKey = mCurrentRoomId + "|" + mCurrentScreenId + "|" + pagename + "|" + spmcnt;
                // Example: room 100, screen 7, pagename p and spm-cnt s give "100|7|p|s"; a later
                // open with screen 8 releases this controller and builds a new one. Ids never read
                // appear as "null" in the key.
                if (mRechargeNewController == null || !controllerKey.equals(mNewControllerKey)) {
                    if (mRechargeNewController != null) {
                        mRechargeNewController.release();
                    }
                    mNewControllerKey = controllerKey;
                    mRechargeNewController = new RechargeNewController(mWXSDKInstance.getContext(), pagename, spmcnt);
                    mRechargeNewController.updateFullInfo(mCurrentRoomId, mCurrentScreenId);
                    // Registers this module so that the new controller's success reaches
                    // onRechargeSuccess.
                    mRechargeNewController.setRechargeSuccessListener(this);
                }
                // Extra info is sent on every open with non-empty options, even to a reused
                // controller; missing keys arrive as null.
                if (options != null && options.size() > 0) {
                    String isYouku = options.get("isYouku");
                    String ucoins = options.get("ucoins");
                    mRechargeNewController.setExtraInfo(isYouku, ucoins);
                }
                // showChargeTip is true only for a non-null map, so options.get cannot run on null
                // here.
                if (showChargeTip(options)) {
                    showRechargePanelWithTip(options.get("giftPrice"));
                    LogUtil.i("jdoe-recharge: ", options.get("giftPrice"));
                } else {
                    Log.i("jdoe-recharge: ", "baseGarbetoPlugin.showRechargePanel()");
                    showRechargePanel();
                }

                LogUtil.d("jdoe-recharge", "engineInstance != null");
                // Replaced on each open; it turns an exchange request into a global
                // exchangecallback event with an empty map.
                mRechargeNewController.setExchangeListener(new RechargeNewController.ExchangeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onDoExchange() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42818")) {
                            ipChange.ipc$dispatch("42818", new Object[]{this});
                        } else {
                            mWXSDKInstance.fireGlobalEventCallback("exchangecallback", new HashMap());
                        }
                    }
                });
            } else {
                // Built once from the activity behind the engine context and then reused; its
                // callbacks are set again on every open.
                if (mRechargeOldController == null) {
                    mRechargeOldController = new RechargeController(ViewUtils.getActivity(engineInstance.getContext()));
                }
                // Inside these listeners, callback names the parameter of this open, not the
                // field. Success therefore goes to the callback passed to this very call, and
                // destroy's clearing of the field does not reach it.
                this.mRechargeOldController.setRechargeCallback(new RechargeController.RechargeCallbak() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onRechargeSucess() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42679")) {
                            ipChange.ipc$dispatch("42679", new Object[]{this});
                        } else if (callback != null) {
                            try {
                                // The payload is a JSON string with code "0" and a fixed message;
                                // onRechargeSuccess sends the same payload.
                                JSONObject result = new JSONObject();
                                result.put("code", "0");
                                result.put("msg", "交易成功");
                                callback.invoke(result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onRechargeFail() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42688")) {
                            ipChange.ipc$dispatch("42688", new Object[]{this});
                        }
                    }
                });
                mRechargeOldController.setExchangeCallback(new RechargeController.ExchangeCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onDoExchange() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42768")) {
                            ipChange.ipc$dispatch("42768", new Object[]{this});
                            return;
                        }
                        mWXSDKInstance.fireGlobalEventCallback("exchangecallback", new HashMap());
                    }
                });
                // Unlike the new path, the legacy panel is shown first and the coin options are
                // applied afterwards.
                if (showChargeTip(options)) {
                    mRechargeOldController.showPanel();
                    mRechargeOldController.showTip(options.get("giftPrice"));
                    LogUtil.i("jdoe-recharge: " + options.get("giftPrice"));
                } else {
                    LogUtil.i("jdoe-recharge: baseGarbetoPlugin.showRechargePanel()");
                    mRechargeOldController.showPanel();
                }
                if (options != null && options.size() > 0) {
                    String isYouku2 = options.get("isYouku");
                    String ucoins2 = options.get("ucoins");
                    String starcoins = options.get("starcoins");
                    mRechargeOldController.switchVirtualCoinsExchange(isYouku2, ucoins2);
                    // An empty or missing starcoins value is sent as "0".
                    mRechargeOldController.setUserStarCoins(TextUtils.isEmpty(starcoins) ? "0" : starcoins);
                }
            }
        } else {
            Log.d("jdoe-recharge", "engineInstance == null");
        }
    }

    /**
     * Shows the tip for the gift price, then starts a recharge marked as coming from a gift; does
     * nothing when no new controller exists.
     */
    private void showRechargePanelWithTip(String giftPrice) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "42705")) {
            RechargeNewController  mRechargeNewController = this.mRechargeNewController;
            if (mRechargeNewController != null) {
                mRechargeNewController.showTip(giftPrice);
                mRechargeNewController.startRecharge(RechargeFrom.FROM_GIFT);
                LogUtil.d("jdoe-recharge", "engineInstance == null");
            }
        } else {
            ipChange.ipc$dispatch("42705", new Object[]{this, giftPrice});
        }
    }

    /**
     * Starts a gift-sourced recharge; open calls it only after it has created or reused the new
     * controller.
     */
    private void showRechargePanel() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "42710")) {
            Log.i("jdoe-recharge: ", "mRechargeNewController != null");
            mRechargeNewController.startRecharge(RechargeFrom.FROM_GIFT);
        } else {
            ipChange.ipc$dispatch("42710", new Object[]{this});
        }
    }

    /**
     * True only for a non-null map with a non-empty giftPrice: a null map or {giftPrice: ""} gives
     * false, and {giftPrice: "10"} gives true.
     */
    private boolean showChargeTip(HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42715") ? ((Boolean) ipChange.ipc$dispatch("42715", new Object[]{this, hashMap})).booleanValue() : hashMap != null && !TextUtils.isEmpty(hashMap.get("giftPrice"));
    }

    /**
     * Applies a coin change from JS to the cached UserInfo balance; nothing happens unless both
     * type and coin are non-empty. The balance and coin are both parsed as long. Example: balance
     * "50" and coin "20" give "70" for type "add", and "30" for "cut" or any other type.
     */
    @JSMethod
    public void updateCoin(HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42718")) {
            ipChange.ipc$dispatch("42718", new Object[]{this, hashMap});
        } else if (hashMap != null && !TextUtils.isEmpty(hashMap.get("type")) && !TextUtils.isEmpty(hashMap.get("coin"))) {
            long currentCoins = Long.parseLong(UserInfo.getInstance().getUserInfo().getCoins());
            long coin = Long.parseLong(hashMap.get("coin"));
            if (ADD_COINS.equals(hashMap.get("type"))) {
                UserInfo.getInstance().updateCoins(String.valueOf(coin + currentCoins));
            } else {
                UserInfo.getInstance().updateCoins(String.valueOf(currentCoins - coin));
            }
            LogUtil.i("CoinUpdate: " + coin);
        }
    }

    /**
     * Outside the dispatch hook close does nothing; the panels remain until destroy.
     */
    @JSMethod
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42721")) {
            ipChange.ipc$dispatch("42721", new Object[]{this});
        }
    }

    /**
     * Releases whichever controllers exist and nulls them, so the next open builds fresh ones; it
     * also drops the stored callback.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "42725")) {
            RechargeNewController rechargeNewController = this.mRechargeNewController;
            if (rechargeNewController != null) {
                rechargeNewController.release();
                mRechargeNewController = null;
            }

            RechargeController rechargeController = this.mRechargeOldController;
            if (rechargeController != null) {
                rechargeController.release();
                mRechargeOldController = null;
            }
            callback = null;
        } else {
            ipChange.ipc$dispatch("42725", new Object[]{this});
        }
    }

    /**
     * Runs after a successful recharge on the new controller; it sends the success JSON to the
     * callback from the latest open, or nothing once destroy has run.
     */
    @Override
    public void onRechargeSuccess() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "42729")) {
            if (callback != null) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", "0");
                    result.put("msg", "交易成功");
                    callback.invoke(result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ipChange.ipc$dispatch("42729", new Object[]{this});
        }
    }

    public void onRechargeFail() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42731")) {
            ipChange.ipc$dispatch("42731", new Object[]{this});
        }
    }
}
