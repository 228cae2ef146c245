/*
 * Serializable details of a seckill gift outcome; remaindTicket is set to 0 explicitly.
 */
package com.youku.live.dago.widgetlib.gift.api.sendgift;

import java.io.Serializable;

public class SecKillGiftEntity implements Serializable {

    public boolean secKillGift;

    public long remaindTicket = 0;

    public int rewardNum;

    public String rewardName;
}
