package com.youku.laifeng.game.recharge;

/**
 * Told the payment type the user confirmed ("3" WeChat, "2" Alipay).
 */
public interface LFGameRechargeMethodListener {
    void onPaymentConfirm(String paymentType);
}
