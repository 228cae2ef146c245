/*
 * Tracks the device's network state through a dynamically registered broadcast receiver and reacts
 * only to transitions. init builds the receiver and registers it on the shared ImContext.context
 * for connectivity changes, plus any actions configureFilter adds; uninit unregisters it, so init
 * must run first. On each connectivity broadcast, getNetworkType classifies the network, and only
 * a change from the stored networkState runs callbacks: leaving NET_NONE runs onNetworkAvailable,
 * and arriving at NET_WIFI runs onWifiConnected. Any other action goes to handleIntent; subclasses
 * override the protected hooks.
 */
package com.youku.yktalk.sdk.base.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.yktalk.sdk.base.util.RechargePresenterImpl;
import com.youku.yktalk.sdk.business.RequestManager;

public class IMSDKReveiver {

    /**
     * Checked at the top of every method: when the runtime reports support for that method's key,
     * the call is forwarded to this hook and the body below is skipped.
     */
    private transient static IpChange $ipChange;
    /**
     * Assigned in init and read by registerReceiver and uninit; null until init runs.
     */
    private BroadcastReceiver receiver;

    /**
     * Values stored in networkState: 0 for no connection, 1 for Wi-Fi, 2 for any other connected
     * network.
     */
    public @interface NET {
        int NET_NONE = 0;
        int NET_WIFI = 1;
        int NET_FLOW = 2;
    }

    /**
     * Starts at 0 (NET_NONE) as an int default, so the first broadcast that reports a connection
     * counts as the network becoming available.
     */
    @NET
    protected int networkState;

    public void init() {
        if (AndroidInstantRuntime.support($ipChange, "58883")) {
            $ipChange.ipc$dispatch("58883", new Object[]{this});
            return;
        }
        receiver = new BroadcastReceiver() {

            private transient static IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (AndroidInstantRuntime.support($ipChange, "58910")) {
                    $ipChange.ipc$dispatch("58910", new Object[]{this, context, intent});
                    return;
                }
                // Broadcasts with a null intent or an empty action are ignored.
                if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        int current = getNetworkType();
                        // Repeated broadcasts for the same state, such as Wi-Fi followed by Wi-Fi,
                        // stop here, so callbacks fire only on a change.
                        if (current == networkState) {
                            return;
                        }
                        // The old value is kept before networkState is overwritten, so the
                        // callbacks below already see the new state.
                        int last = networkState;
                        networkState = current;
                        // For example, NONE to WIFI fires both callbacks, FLOW to WIFI fires only
                        // onWifiConnected, and WIFI to FLOW fires neither.
                        if (last == NET.NET_NONE) {
                            onNetworkAvailable();
                        }
                        if (networkState == NET.NET_WIFI) {
                            onWifiConnected();
                        }
                    } else {
                        // Receives every action added through configureFilter, since only the
                        // connectivity action is handled above.
                        handleIntent(intent);
                    }
                }
            }
        };
        // Must follow the assignment above, because registerReceiver passes the receiver field to
        // the context.
        registerReceiver();
    }

    public void uninit() {
        if (AndroidInstantRuntime.support($ipChange, "58884")) {
            $ipChange.ipc$dispatch("58884", new Object[]{this});
            return;
        }
        // Requires a prior successful registration; Android throws IllegalArgumentException for a
        // receiver that is not registered.
        ImContext.context.unregisterReceiver(receiver);
    }

    /**
     * Connectivity is checked first, so a positive Wi-Fi check without connectivity still yields
     * NET_NONE.
     */
    private int getNetworkType() {
        if (AndroidInstantRuntime.support($ipChange, "58886")) {
            return ((Integer) $ipChange.ipc$dispatch("58886", new Object[]{this})).intValue();
        }
        boolean isAvailable = NetWorkUtil.isNetworkConnected(ImContext.context);
        boolean isWifi = NetWorkUtil.isWifiConnected(ImContext.context);
        int mNetWorkState;
        if (isAvailable) {
            if (isWifi) {
                mNetWorkState = NET.NET_WIFI;
            } else {
                mNetWorkState = NET.NET_FLOW;
            }
        } else {
            mNetWorkState = NET.NET_NONE;
        }
        return mNetWorkState;
    }

    /**
     * Adds the connectivity action before configureFilter adds its own. Any exception is printed
     * and swallowed, which leaves the receiver unregistered.
     */
    private void registerReceiver() {
        if (AndroidInstantRuntime.support($ipChange, "58888")) {
            $ipChange.ipc$dispatch("58888", new Object[]{this});
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            configureFilter(filter);
            ImContext.context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on a change away from NET_NONE. It notifies RechargePresenterImpl and then the
     * RequestManager singleton.
     */
    protected void onNetworkAvailable() {
        if (AndroidInstantRuntime.support($ipChange, "58895")) {
            $ipChange.ipc$dispatch("58895", new Object[]{this});
            return;
        }
        RechargePresenterImpl.onNetworkRestored();
        RequestManager.getInstance().onNetworkConnected();
    }

    /**
     * Empty by default; receives the non-connectivity actions a subclass adds in configureFilter.
     */
    protected void handleIntent(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "58894")) {
            $ipChange.ipc$dispatch("58894", new Object[]{this, intent});
            return;
        }
    }

    /**
     * Empty by default; runs each time the state changes to NET_WIFI.
     */
    protected void onWifiConnected() {
        if (AndroidInstantRuntime.support($ipChange, "58896")) {
            $ipChange.ipc$dispatch("58896", new Object[]{this});
            return;
        }
    }


    /**
     * Empty by default; runs before registration so subclasses can add actions to the filter.
     */
    protected void configureFilter(IntentFilter filter) {

        if (AndroidInstantRuntime.support($ipChange, "58892")) {
            $ipChange.ipc$dispatch("58892", new Object[]{this, filter});
            return;
        }
    }


}
