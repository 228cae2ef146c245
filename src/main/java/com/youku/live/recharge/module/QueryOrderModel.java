package com.youku.live.recharge.module;

import java.io.Serializable;

/** The state of a recharge order: 0 and 1 pending, 2 paid; message is the text to show. */
public class QueryOrderModel implements Serializable {
    public int status;
    public String message;
}
