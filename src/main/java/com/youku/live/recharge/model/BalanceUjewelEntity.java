/*
 * Serializable holder for a user's balance figures, a first-charge flag and an exchange-rate
 * value.
 */
package com.youku.live.recharge.model;

import java.io.Serializable;

public class BalanceUjewelEntity implements Serializable {
    public long ujewel;

    public long coin;

    public float exchangeRate;

    public long ujewelToCoinOptionCount;

    public long gainBean;

    public long Bean;

    public boolean isFirstCharge = false;

}
