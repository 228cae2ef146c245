/*
 * Forwards each Wi-Fi signal-strength broadcast to postWifiSignalStrengthChanged with the context
 * and ignores the intent.
 */
package com.youku.laifeng.sdk.baseutil.networkevent.receiver;

import android.content.Context;
import android.content.Intent;

public final class WifiSignalStrengthChangeReceiver extends BaseBroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        postWifiSignalStrengthChanged(context);
    }
}
