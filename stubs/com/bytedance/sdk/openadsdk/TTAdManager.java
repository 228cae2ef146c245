// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, not served): there is no ad network
// here, so every load answers onError and no ad is shown or rewarded.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
