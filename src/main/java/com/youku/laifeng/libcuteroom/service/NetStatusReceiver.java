/*
 * Reports connectivity changes to a listener: each broadcast checks Wi-Fi first, then mobile, and
 * passes TYPE_WIFI, TYPE_MOBILE or -1 when neither is connected.
 */
package com.youku.laifeng.libcuteroom.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusReceiver extends BroadcastReceiver {
	private NetworkChangeListener listener = null;

	public NetStatusReceiver(NetworkChangeListener netListener) {
		this.listener = netListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Wi-Fi takes precedence, so a device with both Wi-Fi and mobile connected reports
		// TYPE_WIFI only.
		if (conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            this.listener.onNetworkChanged(ConnectivityManager.TYPE_WIFI);
		} else {
            if (gprs != null && gprs.isConnected()) {
                this.listener.onNetworkChanged(ConnectivityManager.TYPE_MOBILE);
            } else {
                this.listener.onNetworkChanged(-1);
            }

		} 

	}

	/**
	 * Drops the listener reference so this receiver no longer holds the caller.
	 */
	public void release() {
        this.listener = null;
    }

	
	public interface NetworkChangeListener {
		public void onNetworkChanged(int status);
	}
	
}
