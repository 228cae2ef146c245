package com.youku.live.recharge.model;

import java.io.Serializable;

/** The answer to the exchange authorization: whether it was granted. */
public class ExchargeAuthorizeResult implements Serializable {
    public boolean result;
}
