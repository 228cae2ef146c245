/*
 * Building this event starts a Wi-Fi scan through NetworkHelper as a side effect; the event itself
 * holds no data.
 */
package com.youku.laifeng.baseutil.networkevent.event;

import android.content.Context;

import com.youku.laifeng.baseutil.networkevent.NetworkHelper;

public final class WifiSignalStrengthEvent {
    public WifiSignalStrengthEvent(Context context) {
        NetworkHelper.startWifiScan(context);
    }
}
