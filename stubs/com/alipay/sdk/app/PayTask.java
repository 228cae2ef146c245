// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask). No payment is made here:
// every pay call answers that the order stayed unpaid (status 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={未支付};result={}";
    }
}
