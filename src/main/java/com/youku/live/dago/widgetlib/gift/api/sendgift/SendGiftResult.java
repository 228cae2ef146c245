/*
 * Serializable outcome of sending a gift; every numeric field starts at 0, and extra carries the
 * nested details.
 */
package com.youku.live.dago.widgetlib.gift.api.sendgift;

import java.io.Serializable;

public class SendGiftResult implements Serializable{

    // 我的硬币数
    public long balance = 0;

    // 连击数
    public int comboNum = 0;

    // 我的硬币劵
    public int coinTicket = 0;

    // 连击等级
    public int comboLevel = 0;

    // 额外信息
    public ExtraEntity extra;

}
