/*
 * initWXApi takes an Activity, while payWithAlipay and payWithWechat take the same order details
 * and an IPayResultCallback for the outcome.
 */
package com.youku.laifeng.lib.diff.service.hosts;

import android.app.Activity;

public interface IPayAdapter {
    void initWXApi(Activity activity);
    void payWithAlipay(Activity activity, String orderInfo, long amount, String tradeId, String extra, IPayResultCallback payResultCallback);
    void payWithWechat(Activity activity, String orderInfo, long amount, String tradeId, String extra, IPayResultCallback payResultCallback);
}
