package com.youku.live.recharge.model;

import java.io.Serializable;

/** One tier of the recharge panel: its product id, price in yuan, coins bought and the amount paid. */
public class ChargeItem implements Serializable {
    public int id;
    public float rmb;
    public long coins;
    public long amount;
    public int defaultProduct;
}
