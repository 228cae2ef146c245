/*
 * Lets Weex JS start the recharge-detail flow. buy stores the JS callback in WeexHelper under the
 * "chargedetail" key, then posts an in-app protocol event on EventBus carrying the price, coin and
 * video-chat values; whatever handles that event opens the page. The work is deferred through a
 * WeakHandler. Each method and runnable first offers itself to the IpChange dispatcher and skips
 * its own body when that hook claims it.
 */
package com.youku.laifeng.lib.weex.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ReChargeRouter extends WXModule {
    private static transient IpChange $ipChange;

    private static final String TAG = "ReChargeRouter";

    WeakHandler handler = new WeakHandler();

    @JSMethod(uiThread = true)
    public void buy(final String videoChatId, final String yuan, final String coins, final JSCallback callback) {
        // When AndroidInstantRuntime reports support for this key, the whole call goes to
        // ipc$dispatch with its arguments and the body below never runs; the same guard opens
        // every method and runnable in these modules.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31234")) {
            ipChange.ipc$dispatch("31234", new Object[]{this, videoChatId, yuan, coins, callback});
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31272")) {
                    ipChange.ipc$dispatch("31272", new Object[]{this});
                    return;
                }
                try {
                    WeexHelper.putEvent("chargedetail", callback);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("yuan", yuan);
                    params.put("coins", coins);
                    // The map key is "videochat", not the parameter name; all three values pass
                    // through unchanged as strings.
                    params.put("videochat", videoChatId);
                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mWXSDKInstance.getContext(), "lf://chargedetail", params));
                } catch (Exception e) {

                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void reloadCoin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31242")) {
            ipChange.ipc$dispatch("31242", new Object[]{this});
            return;
        }
    }
}
