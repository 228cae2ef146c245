/*
 * Holds one reward notice: user, room, reward text, big-reward flag and effect data. Every number
 * and flag is boxed, so a missing value stays null rather than 0 or false.
 */
package com.youku.live.dago.widgetlib.gift.bean;

import java.io.Serializable;

public class GiftRewardMessageBean implements Serializable {

    public Long uid;

    public String name;

    public String uf;

    public String reward;

    public Long roomId;

    public Integer cn;

    public Boolean bigReward;//true 表示大奖

    public String showEffects;

    public String rewardExt;

}
