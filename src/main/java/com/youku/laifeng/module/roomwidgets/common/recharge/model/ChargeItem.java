/*
 * Serializable recharge option holding a coin amount, a price and a default-selection flag.
 */
package com.youku.laifeng.module.roomwidgets.common.recharge.model;

import java.io.Serializable;

public class ChargeItem implements Serializable{

    public int coins;
    public float rmb;
    public int defaultProduct;

}
