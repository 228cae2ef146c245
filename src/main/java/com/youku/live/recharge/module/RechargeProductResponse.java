package com.youku.live.recharge.module;

import java.io.Serializable;

/** The mtop answer with the recharge products. */
public class RechargeProductResponse implements Serializable {
    public ReChargeProductModel data;
}
