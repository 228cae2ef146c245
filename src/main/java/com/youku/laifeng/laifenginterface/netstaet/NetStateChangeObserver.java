/*
 * Callbacks for a change to disconnected, Wi-Fi or mobile connectivity.
 */
package com.youku.laifeng.laifenginterface.netstaet;

public interface NetStateChangeObserver {

    public void onDisconnect();

    public void onWifiConnect();

    public void onMobileConnect();
}
