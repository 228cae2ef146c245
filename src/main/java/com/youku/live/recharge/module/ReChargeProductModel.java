package com.youku.live.recharge.module;

import com.youku.live.recharge.model.ChargeItem;

import java.io.Serializable;
import java.util.List;

/** The recharge products: one charge item per amount. */
public class ReChargeProductModel implements Serializable {
    public List<ChargeItem> result;
}
