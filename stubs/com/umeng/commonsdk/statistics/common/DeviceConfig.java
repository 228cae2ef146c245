// Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served): device identifiers. An app may no
// longer read hardware ids, so the general id is the Android id and the MAC address is unknown (null).
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return null;
    }
}
