/*
 * Event posted on a Wi‑Fi signal change. Its constructor calls NetworkUtils.getWifiSignalStrength
 * and stores nothing, so the event carries no fields.
 */
package com.youku.laifeng.sword.networkevent.event;

import android.content.Context;

import com.youku.laifeng.sword.networkevent.NetworkUtils;

public final class WifiSignalStrengthChangedEvent {


    public WifiSignalStrengthChangedEvent(Context context) {
        NetworkUtils.getWifiSignalStrength(context);
    }
}
