package com.youku.yktalk.sdk.base.util;

/**
 * Records the failure points of message sending and receiving in the IM SDK's log.
 */
public class SendStatReporter {
    private static final String TAG = "SendStat";

    public static void report(String point) {
        LogUtil.d(TAG, point);
    }

    public static void report(String apiName, String point) {
        LogUtil.d(TAG, apiName + ":" + point);
    }
}
