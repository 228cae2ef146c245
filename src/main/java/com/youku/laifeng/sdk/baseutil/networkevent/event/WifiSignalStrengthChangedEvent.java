/*
 * Carries no data; constructing one calls NetworkHelper.startWifiScan with the given context as a
 * side effect.
 */
package com.youku.laifeng.sdk.baseutil.networkevent.event;

import android.content.Context;

import com.youku.laifeng.sdk.baseutil.networkevent.NetworkHelper;

public final class WifiSignalStrengthChangedEvent {
    public WifiSignalStrengthChangedEvent(Context context) {
        NetworkHelper.startWifiScan(context);
    }
}
