package com.youku.laifeng.baseutil.networkevent;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.youku.laifeng.baseutil.networkevent.receiver.NetworkConnectionChangeReceiver;
import com.youku.laifeng.baseutil.networkevent.receiver.WifiSignalStrengthChangeReceiver;

/**
 * Owns two receivers, one for connectivity and wifi state and one for wifi signal strength,
 * registered and unregistered together on one context (as the SDK build's copy of this class).
 */
public final class NetworkEvents {

    private final NetworkConnectionChangeReceiver mNetworkConnectionChangeReceiver;
    private final WifiSignalStrengthChangeReceiver mWifiSignalStrengthChangeReceiver;

    private Context mContext;

    public NetworkEvents(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        mContext = context;
        mNetworkConnectionChangeReceiver = new NetworkConnectionChangeReceiver();
        mWifiSignalStrengthChangeReceiver = new WifiSignalStrengthChangeReceiver();
    }

    /** Registers both receivers and starts a wifi scan. */
    public void register() {
        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mNetworkConnectionChangeReceiver, connectionFilter);
        mContext.registerReceiver(mWifiSignalStrengthChangeReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        NetworkHelper.startWifiScan(mContext);
    }

    /** Unregisters both receivers; pairs with one register call. */
    public void unregister() {
        mContext.unregisterReceiver(mNetworkConnectionChangeReceiver);
        mContext.unregisterReceiver(mWifiSignalStrengthChangeReceiver);
        mContext = null;
    }
}
