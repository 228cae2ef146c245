package com.youku.live.recharge.module;

import java.io.Serializable;

/** The mtop answer with the cashier balance. */
public class GetCashierResponse implements Serializable {
    public GetCashierModel data;
}
