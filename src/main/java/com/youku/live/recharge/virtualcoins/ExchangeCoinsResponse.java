package com.youku.live.recharge.virtualcoins;

import java.io.Serializable;
import java.util.List;

/** The mtop answer to a coin exchange; ret holds "CODE::message" entries. */
public class ExchangeCoinsResponse implements Serializable {
    public List<String> ret;
}
