package com.youku.live.recharge.module;

import java.io.Serializable;

/** A created recharge order: its id, the parameters handed to the pay channel and the pay token. */
public class ReChargeOrderModel implements Serializable {
    public String orderId;
    public String channelParams;
    public String token;
}
