package com.youku.laifeng.baseutil.networkevent.event;

import android.content.Context;

import com.youku.laifeng.baseutil.networkevent.NetworkHelper;

public final class WifiSignalStrengthChangedEvent {
    /**
     * Constructing this event starts a Wi-Fi scan as a side effect.
     */
    public WifiSignalStrengthChangedEvent(Context context) {
        NetworkHelper.startWifiScan(context);
    }
}
