package com.youku.crazytogether.recharge.model;

import java.io.Serializable;

/**
 * Holds one recharge option: its coin amount and its rmb price.
 */
public class ChargeItem implements Serializable {
    public int coins;
    public float rmb;
}
