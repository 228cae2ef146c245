package com.youku.live.recharge.module;

import java.io.Serializable;

/** The cashier balance: the star coins held and whether the first recharge is still open. */
public class GetCashierModel implements Serializable {
    public long coin;
    public boolean isFirstCharge;
}
