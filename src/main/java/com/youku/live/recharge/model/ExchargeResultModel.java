package com.youku.live.recharge.model;

import java.io.Serializable;

/** The answer to a started U-diamond exchange: the number under which its result is queried. */
public class ExchargeResultModel implements Serializable {
    public String requestNo;
}
