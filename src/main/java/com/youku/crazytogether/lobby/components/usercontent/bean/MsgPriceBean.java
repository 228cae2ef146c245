/*
 * Price response with code, msg and succ status strings and a data payload that pairs a single
 * set-up goods entry with a list of goods entries.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import java.io.Serializable;

public class MsgPriceBean implements Serializable {
    public static class Price implements Serializable {
        public MsgSetupPriceBean userSetupGoods;
        public MsgListPriceBean goodsList;
    }

    public String code;
    public String msg;
    public String succ;
    public Price data;
}
