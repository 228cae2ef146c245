package com.youku.live.recharge.module;

import java.io.Serializable;

/** The mtop answer with the state of a recharge order. */
public class QueryOrderResponse implements Serializable {
    public QueryOrderModel data;
}
