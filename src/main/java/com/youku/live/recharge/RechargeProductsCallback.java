package com.youku.live.recharge;

import com.youku.live.recharge.model.ChargeItem;

import java.util.List;

/** The answer to the recharge products request. */
public interface RechargeProductsCallback {

    void getRechargeProductsError(String message, String code);

    void getRechargeProductsSuccess(List<ChargeItem> productList);
}
