package com.youku.live.recharge.model;

/** Where a recharge was started from. */
public enum RechargeFrom {
    FROM_GIFT,
    FROM_GUARD,
    FROM_OTHER
}
