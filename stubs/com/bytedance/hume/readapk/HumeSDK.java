// Stand-in for the Hume channel SDK (com.bytedance.hume, not served): the channel is written into a
// signed APK by the vendor's packer, which this build does not use, so there is none (null).
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return null;
    }
}
