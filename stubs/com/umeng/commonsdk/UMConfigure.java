// Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served): an inert stand-in for its start-up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
