package com.youku.live.laifengcontainer.wkit.component.common.recharge.model;

/**
 * Where a recharge was started from.
 */
public enum RechargeFrom {
    FROM_GIFT,
    FROM_GUARD
}
