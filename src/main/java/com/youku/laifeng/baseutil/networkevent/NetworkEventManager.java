package com.youku.laifeng.baseutil.networkevent;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.youku.laifeng.baseutil.networkevent.receiver.NetworkConnectionChangeReceiver;
import com.youku.laifeng.baseutil.networkevent.receiver.WifiSignalStrengthChangeReceiver;

/**
 * Owns two receivers, one for connectivity and wifi state and one for wifi signal strength,
 * registered and unregistered together on one context. The receivers post NetworkChangeEvent and
 * WifiSignalStrengthEvent on the default EventBus.
 */
public final class NetworkEventManager {

    private final NetworkConnectionChangeReceiver mNetworkConnectionChangeReceiver;
    private final WifiSignalStrengthChangeReceiver mWifiSignalStrengthChangeReceiver;

    private Context mContext;

    public NetworkEventManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        mContext = context;
        mNetworkConnectionChangeReceiver = new NetworkConnectionChangeReceiver();
        mWifiSignalStrengthChangeReceiver = new WifiSignalStrengthChangeReceiver();
    }

    /**
     * Registers both receivers and starts a wifi scan.
     */
    public void register() {
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mNetworkConnectionChangeReceiver, connectivityFilter);
        mContext.registerReceiver(mWifiSignalStrengthChangeReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        NetworkHelper.startWifiScan(mContext);
    }

    /**
     * Unregisters both receivers; call once for each register.
     */
    public void unregister() {
        mContext.unregisterReceiver(mNetworkConnectionChangeReceiver);
        mContext.unregisterReceiver(mWifiSignalStrengthChangeReceiver);
    }
}
