/*
 * Shows the stream's network quality in a view hosted by a Weex component. While it builds the
 * host view, the component takes the widget engine's context. If that context is a
 * LiveDataHandler, it fetches the RTC engine and subscribes to it, so onNetStatus forwards each
 * network level to the view. destroy unsubscribes. Of the listener callbacks, only onNetStatus
 * does anything; the rest are empty.
 */
package com.youku.laifeng.livestudio.weex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.livestudio.rtc.LaifengRtcEngine;
import com.youku.laifeng.livestudio.listener.NetworkStateListener;
import com.youku.laifeng.livestudio.contract.LiveDataHandler;
import com.youku.laifeng.livestudio.view.ActorNetworkStateView;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.widgets.widgets.weex.WeexHelper;

/**
 * 主播-网络状态
 */

public class ActorNetworkStateComponent extends ProxyWXComponent<View> implements NetworkStateListener {
    private static final String TAG = "dg-network-state";

    private ActorNetworkStateView mActorNetworkStateView;

    /**
     * Set at most once, by registerOnLiveStatusListener. It stays null when no LiveDataHandler
     * context or RTC engine is found, and then no network levels arrive.
     */
    private LaifengRtcEngine mGarbetoRtcEngine;

    public ActorNetworkStateComponent(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, BasicComponentData data) {
        super(wxSDKInstance, wxvContainer, data);
    }

    public ActorNetworkStateComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        MyLog.i(TAG, "initComponentHostView");

        mActorNetworkStateView = new ActorNetworkStateView(context);
        // Subscribes only after the view field is assigned, so the first level update already
        // finds a view.
        registerOnLiveStatusListener();
        return mActorNetworkStateView;
    }

    @Override
    protected void onHostViewInitialized(View host) {
        super.onHostViewInitialized(host);
        MyLog.i(TAG, "onHostViewInitialized");
    }

    @Override
    public void destroy() {
        super.destroy();
        MyLog.i(TAG, "destroy");

        if (mGarbetoRtcEngine != null) {
            // Only a listener that was actually added is removed; with a null engine there is
            // nothing to undo.
            mGarbetoRtcEngine.removeListener(this);
        }
    }

    @Override
    public void onNetStatus(int netLevel) {
        if (mActorNetworkStateView != null) {
            mActorNetworkStateView.setNetworkState(netLevel);
        }
    }

    public void registerOnLiveStatusListener() {
        // A missing widget engine gives a null context, which fails the instanceof test below.
        Context context = WeexHelper.getWidgetEngineInstance(this) != null
                ? WeexHelper.getWidgetEngineInstance(this).getContext() : null;
        // The null check on the field keeps repeated calls from fetching the engine again or
        // adding this listener twice.
        if ((context instanceof LiveDataHandler) && mGarbetoRtcEngine == null) {
            mGarbetoRtcEngine = ((LiveDataHandler) context).getRtcEngine();
            if (mGarbetoRtcEngine != null) {
                mGarbetoRtcEngine.addListener(this);
            }
        }
    }

    /**
     * The connection-state callbacks are left empty; only the network level changes what the view
     * shows.
     */
    @Override
    public void onConnecting() {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onLiving() {

    }

    @Override
    public void onReLiving() {

    }

    @Override
    public void onReconnecting() {

    }

    public void onStopLiveResult(int errorCode) {

    }
}
