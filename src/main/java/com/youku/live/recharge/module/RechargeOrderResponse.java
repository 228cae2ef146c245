package com.youku.live.recharge.module;

import java.io.Serializable;

/** The mtop answer to the creation of a recharge order. */
public class RechargeOrderResponse implements Serializable {
    public ReChargeOrderModel data;
}
