/*
 * Declares the cashier requests a recharge screen makes; a view is attached first, and destroy
 * ends delivery of answers.
 */
package com.youku.live.recharge;

import java.util.Map;

/** The cashier requests the recharge controller makes. */
public interface RechargePresenter {

    void attach(Object view);

    void requestRechargeProducts(Map<String, String> params);

    void createOrder(int type, String productId, String source);

    void queryOrder(String orderId, String source);

    void destroy();
}
