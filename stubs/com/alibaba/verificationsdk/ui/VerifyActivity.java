// Stand-in for the human-verification SDK (com.alibaba.verificationsdk, not served). Its check screen talks
// to the vendor's verification service, which is not here: no screen is opened and no result comes.
package com.alibaba.verificationsdk.ui;

import android.app.Activity;

public class VerifyActivity {
    public static void startSimpleVerifyUI(Activity activity, VerifyType type, String extra, String appKey, IActivityCallback callback) {
    }

    public static void finishVerifyUI() {
    }
}
