package com.youku.yktalk.sdk.base.util;

/**
 * Notes in the IM SDK's log that the network came back (before the pending requests are resent).
 */
public class RechargePresenterImpl {
    private static final String TAG = "YKTalkNetwork";

    public static void onNetworkRestored() {
        LogUtil.d(TAG, "network restored");
    }
}
