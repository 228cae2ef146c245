/*
 * Posts a WifiSignalStrengthChangedEvent for every broadcast it receives, without reading the
 * intent.
 */
package com.youku.laifeng.sword.networkevent.receiver;

import android.content.Context;
import android.content.Intent;

public final class WifiSignalStrengthChangeReceiver extends BaseBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        notifyWifiSignalChanged(context);
    }

}
