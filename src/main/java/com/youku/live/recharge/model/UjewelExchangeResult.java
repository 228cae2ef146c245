package com.youku.live.recharge.model;

import java.io.Serializable;

/** The state of one U-diamond exchange: status 20 is done; coinAmount is the star coins it gave. */
public class UjewelExchangeResult implements Serializable {
    public String requestNo;
    public int status;
    public long coinAmount;
}
