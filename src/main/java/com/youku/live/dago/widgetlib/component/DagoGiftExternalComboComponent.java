/*
 * Hosts a gift combo button as a Weex component whose view comes from a GiftComboView adapter that
 * YKLAdapterFactory creates lazily for this class. When the host view is created, the adapter gets
 * a send listener plus track style, continue time and countdown time read from the component
 * attrs, and is then started. Script code later feeds it gift details through setSendGiftHandler.
 * The adapter's listener events flow back out as the stored JS callback, the closecallback event
 * and page lock toggling. Every method first defers to the static $ipChange hook when it is set
 * and reports support for that method's key.
 */
package com.youku.live.dago.widgetlib.component;

import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.dialog.DagoAlertDialog;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.protocol.GiftComboView;
import com.youku.live.dago.widgetlib.wedome.adapter.gift.DagoGiftExternalComboAdapter;
import com.youku.live.dago.widgetlib.wedome.framework.YKLAdapterFactory;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.List;
import java.util.Map;

public class DagoGiftExternalComboComponent extends ProxyWXComponent<View> {

    private static final String TAG = "DagoGiftExternalComboComponent";
    private transient static IpChange $ipChange;
    /**
     * Created at most once per component, by getComboProtocol or setSendGiftHandler, whichever
     * runs first; it stays null if the factory returns null.
     */
    private GiftComboView mGiftComboProtocol = null;
    private JSCallback mSendCallback;
    private DagoAlertDialog mRechargeDialog;
    /**
     * Last map passed to setSendGiftHandler, replayed unchanged to the JS callback on each combo
     * send.
     */
    private Map<String,Object> mSendGiftInfo;
    /**
     * Track style from the giftTrackStyle attr or prop, replaced as a whole on each update.
     */
    private Map<String,Object> trackInfo;


    public DagoGiftExternalComboComponent(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceType, isLazy, basicComponentData);
    }

    public DagoGiftExternalComboComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public DagoGiftExternalComboComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DagoGiftExternalComboComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Factory lookup keyed on this class with no version; this is the variant the component
     * actually uses.
     */
    private GiftComboView getAdapter(Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32617")) {
            return (GiftComboView)$ipChange.ipc$dispatch("32617", new Object[]{this, context});
        } else {
            return (GiftComboView) YKLAdapterFactory.getInstance().createInterface(DagoGiftExternalComboComponent.class, context);
        }
    }

    // Creates the combo adapter for the given version
    private GiftComboView getAdapter(Context context, String version){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32625")) {
            return (GiftComboView)$ipChange.ipc$dispatch("32625", new Object[]{this, context, version});
        }else {
            return (GiftComboView) YKLAdapterFactory.getInstance().createInterface(DagoGiftExternalComboComponent.class, context, version, false);
        }
    }


    @Override
    protected View initComponentHostView(@NonNull Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32632")) {
            return (View)$ipChange.ipc$dispatch("32632", new Object[]{this, context});
        } else {
            // Order matters: the adapter must exist before initAttrs wires it and before getView
            // is read from it.
            getComboProtocol();
            initAttrs();
            return mGiftComboProtocol.getView();
        }
    }

    private void getComboProtocol() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32643")) {
            $ipChange.ipc$dispatch("32643", new Object[]{this});
        } else {
            // The null check lets an adapter already built by setSendGiftHandler be reused rather
            // than replaced.
            if (mGiftComboProtocol == null) {
                mGiftComboProtocol = getAdapter(getContext());
            }
        }
    }

    private void initAttrs() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32648")) {
            $ipChange.ipc$dispatch("32648", new Object[]{this});
        } else {
            if (mGiftComboProtocol != null) {
                // The listener ignores the combo id, gift and targets the adapter reports; each
                // send replays the stored mSendGiftInfo instead.
                mGiftComboProtocol.setCallback(new DagoGiftExternalComboAdapter.OnGiftSendListener() {
                    @Override
                    public void onSend(long comboId, GiftInfoBean giftInfo, List<GiftTargetInfoBean> targetUser) {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32908")) {
                            $ipChange.ipc$dispatch("32908", new Object[]{this, comboId, giftInfo, targetUser});
                        } else {
                            onSendGiftCallback(mSendGiftInfo);
                        }
                    }

                    @Override
                    public void onSendFinished() {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32921")) {
                            $ipChange.ipc$dispatch("32921", new Object[]{this});
                        } else {
                            onCountownFinished();
                        }
                    }

                    @Override
                    public void onViewVisiable(boolean show) {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32934")) {
                            $ipChange.ipc$dispatch("32934", new Object[]{this, show});
                        } else {
                            // Adapter visibility drives page locking: true locks paging, false
                            // unlocks it, subject to remote config.
                            setPageable(show);
                        }
                    }
                });

                // Configuration and start only happen when attrs exist; without them the adapter
                // is wired to the listener but never started.
                if (getBasicComponentData() != null && getBasicComponentData().getAttrs() != null) {
                    // Each attr below is cast to String, so a non-string value throws
                    // ClassCastException before start is reached.
                    Map<Object, Object> attrs = (Map)getBasicComponentData().getAttrs();
                    String strGiftTrackStyle = (String)attrs.get("giftTrackStyle");
                    trackInfo = JSONObject.parseObject(strGiftTrackStyle);
                    mGiftComboProtocol.setGiftTrackInfo(trackInfo);

                    String strContinuetime = (String)attrs.get("continuetime");
                    int continuetime = ParseUtils.parse2Int(strContinuetime);
                    mGiftComboProtocol.setComboContinueTime(continuetime);

                    String strCountdownTime = (String)attrs.get("countdownTime");
                    int countdownTime = ParseUtils.parse2Int(strCountdownTime);
                    mGiftComboProtocol.setCountdownTime(countdownTime);

                    mGiftComboProtocol.start();
                }
            }
        }
    }

    /**
     * Runs whenever script updates giftTrackStyle; before the adapter exists only the field
     * changes, and initAttrs later overwrites it from the attrs.
     */
    @WXComponentProp(name = "giftTrackStyle")
    public void updateGiftTrackStyle(Map trackStyle) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32756")) {
            $ipChange.ipc$dispatch("32756", new Object[]{this, trackStyle});
        } else {
            trackInfo = trackStyle;
            if (mGiftComboProtocol != null) {
                mGiftComboProtocol.setGiftTrackInfo(trackInfo);
            }
        }
    }

    @Override
    public void destroy() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32763")) {
            $ipChange.ipc$dispatch("32763", new Object[]{this});
        } else {
            // super.destroy runs first, then the adapter is told the combo button closed.
            super.destroy();
            if (mGiftComboProtocol != null) {
                mGiftComboProtocol.onComboButtonClose();
            }
        }
    }

    @JSMethod
    public void setSendGiftHandler(Map<String,Object> sendGiftInfo, JSCallback callback) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32776")) {
            $ipChange.ipc$dispatch("32776", new Object[]{this, sendGiftInfo, callback});
        } else {
            // The map and callback are stored before any parsing, so they stay set even if a later
            // step throws.
            try {
                mSendGiftInfo = sendGiftInfo;
                mSendCallback = callback;

                // With a null map, both fields are still replaced and the adapter is left
                // untouched.
                if (sendGiftInfo != null) {
                    String icon = (String) sendGiftInfo.get("icon");
                    // Unboxing throws if balance, coins or comboNum is missing or not an Integer;
                    // the catch then skips every adapter setter below.
                    int balance = (Integer) sendGiftInfo.get("balance");
                    int coins = (Integer) sendGiftInfo.get("coins");
                    int comboNum = (Integer) sendGiftInfo.get("comboNum");
                    String giftData = (String) sendGiftInfo.get("giftData");
                    // Group count comes from data.num in giftData, e.g. {"data":{"num":10}} gives
                    // 10, while num 0, -3, absent, or no data object falls back to 1.
                    int groupCount = 1;
                    if (JSON.parseObject(giftData) != null && JSON.parseObject(giftData).getJSONObject("data") != null) {
                        Integer num = JSON.parseObject(giftData).getJSONObject("data").getInteger("num");
                        groupCount = num != null ? num : 1;
                        if(groupCount <= 0){
                            groupCount = 1;
                        }
                    }
                    String targetInfo = (String) sendGiftInfo.get("targetInfo");
                    JSONArray jsonArray = JSON.parseArray(targetInfo);
                    // Target count is the length of the targetInfo array, e.g. three entries give
                    // 3; a null, unparsable-to-null or empty array gives 1.
                    int targetCount = 1;
                    if (jsonArray != null && jsonArray.size() > 0) {
                        targetCount = jsonArray.size();
                    }

                    // May create the adapter before the host view does; getComboProtocol then
                    // reuses this instance.
                    if (mGiftComboProtocol == null) {
                        mGiftComboProtocol = getAdapter(getContext());
                    }
                    if (null != mGiftComboProtocol) {
                        mGiftComboProtocol.setGiftIcon(icon);
                        mGiftComboProtocol.setBalance(balance);
                        mGiftComboProtocol.setCoins(coins);
                        mGiftComboProtocol.setComboCount(comboNum);
                        mGiftComboProtocol.setGroupCount(groupCount);
                        mGiftComboProtocol.setTargetCount(targetCount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * invokeAndKeepAlive keeps the Weex callback usable, so it fires on every combo send rather
     * than only the first.
     */
    private void onSendGiftCallback(Map<String,Object> sendGiftInfo) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32810")) {
            $ipChange.ipc$dispatch("32810", new Object[]{this, sendGiftInfo});
        } else {
            if (null != mSendCallback) {
                mSendCallback.invokeAndKeepAlive(sendGiftInfo);
            }
        }
    }

    /**
     * Called when the adapter reports that sending finished; script listens for closecallback.
     */
    private void onCountownFinished(){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32823")) {
            $ipChange.ipc$dispatch("32823", new Object[]{this});
        } else {
            fireEvent("closecallback");
        }
    }

    /**
     * Emits rechargecallback to script; no path in this class triggers it.
     */
    private void rechargeCallback(){
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32829")) {
            $ipChange.ipc$dispatch("32829", new Object[]{this});
        } else {
            fireEvent("rechargecallback");
        }
    }

    /**
     * Lock and unlock both use this class's simple name as the key, so each unlock releases the
     * lock taken here.
     */
    private void setPageable(boolean enable) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "32836")) {
            $ipChange.ipc$dispatch("32836", new Object[]{this, enable});
        } else {
            IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
            if (instance != null) {
                // Remote config gift_lock_page/lock defaults to "1"; with "1", enable true locks
                // and false unlocks, while any other value, e.g. "0", always unlocks.
                if ("1".equals(Dsl.getService(IRemoteConfig.class).getString("gift_lock_page", "lock", "1"))) {
                    if (enable) {
                        instance.lockPageable(DagoGiftExternalComboComponent.class.getSimpleName());
                    } else {
                        instance.unlockPageable(DagoGiftExternalComboComponent.class.getSimpleName());
                    }
                } else {
                    instance.unlockPageable(DagoGiftExternalComboComponent.class.getSimpleName());
                }
            }
        }
    }
}
