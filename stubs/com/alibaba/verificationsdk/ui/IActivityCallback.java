// Stand-in for the human-verification SDK (com.alibaba.verificationsdk, not served): result of a check.
package com.alibaba.verificationsdk.ui;

import java.util.Map;

public interface IActivityCallback {
    void onResult(int resultCode, Map<String, String> values);

    // The user left the check screen with the back key.
    void onNotifyBackPressed();
}
