/*
 * Registers two broadcast receivers on a caller-supplied Context, one for connectivity and
 * wifi-state broadcasts and one for wifi signal-strength (RSSI) broadcasts, and removes them
 * again. The constructor validates the context and builds both receivers once. register installs
 * them and then calls NetworkHelper.startWifiScan; unregister removes both and drops the context.
 * Each method first reads the static $ipChange field and, when it holds an object, forwards the
 * call to its ipc$dispatch and skips its own body.
 */
package com.youku.laifeng.baseutil.networkevent;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.networkevent.receiver.NetworkConnectionChangeReceiver;
import com.youku.laifeng.baseutil.networkevent.receiver.WifiSignalStrengthChangeReceiver;

public final class NetworkEvents {

    public static transient volatile IpChange $ipChange;

    private final NetworkConnectionChangeReceiver mNetworkConnectionChangeReceiver;
    private final WifiSignalStrengthChangeReceiver mWifiSignalStrengthChangeReceiver;

    /**
     * Set in the constructor and cleared by unregister, so an instance supports one
     * register/unregister cycle; calling register after unregister dereferences null.
     */
    private Context mContext;

    public NetworkEvents(Context context) {
        // Fails fast with IllegalArgumentException here rather than storing null and failing later
        // at registration.
        checkNotNull(context, "context == null");

        mContext = context;
        mNetworkConnectionChangeReceiver = new NetworkConnectionChangeReceiver();
        mWifiSignalStrengthChangeReceiver = new WifiSignalStrengthChangeReceiver();
    }

    /**
     * register receivers.
     */
    public void register() {
        IpChange ipChange = NetworkEvents.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("register.()V", new Object[]{this});
            return;
        }

        registerNetworkConnectionChangeReceiver();
        registerWifiSignalStrengthChangeReceiver();

        // The scan is started only after both registrations return; an exception from either one
        // skips it.
        NetworkHelper.startWifiScan(mContext);
    }

    /**
     * unregister receivers.
     */
    public void unregister() {
        IpChange ipChange = NetworkEvents.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregister.()V", new Object[]{this});
            return;
        }

        // Android throws IllegalArgumentException for a receiver that is not registered, so
        // unregister must follow a successful register and run at most once.
        mContext.unregisterReceiver(mNetworkConnectionChangeReceiver);
        mContext.unregisterReceiver(mWifiSignalStrengthChangeReceiver);

        if (mContext != null) {
            mContext = null;
        }
    }

    private void registerNetworkConnectionChangeReceiver() {
        IpChange ipChange = NetworkEvents.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerNetworkConnectionChangeReceiver.()V", new Object[]{this});
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // One receiver handles both connectivity changes and wifi enable/disable state changes.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mNetworkConnectionChangeReceiver, intentFilter);
    }

    private void registerWifiSignalStrengthChangeReceiver() {
        IpChange ipChange = NetworkEvents.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerWifiSignalStrengthChangeReceiver.()V", new Object[]{this});
            return;
        }

        // RSSI changes go to a separate receiver from the connectivity ones.
        IntentFilter intentFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        mContext.registerReceiver(mWifiSignalStrengthChangeReceiver, intentFilter);
    }

    private void checkNotNull(Object reference, String errorMessage) {
        IpChange ipChange = NetworkEvents.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkNotNull.(Ljava/lang/Object;Ljava/lang/String;)V", new Object[]{this, reference, errorMessage});
            return;
        }

        if (reference == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
