package com.youku.live.recharge;

import com.youku.live.recharge.module.QueryOrderModel;
import com.youku.live.recharge.module.ReChargeOrderModel;

/** The steps of one recharge order: created (then paid), paid by the pay SDK, and queried. */
public interface RechargeOrderCallback {

    void onOrderError(int type, String message, String code);

    void startPay(int type, ReChargeOrderModel result);

    void onPayResult(int type, String orderId, boolean success, String msg);

    void getQueryOrderError(String msg, String code);

    void getQueryOrderSuccess(QueryOrderModel data);
}
