/*
 * Serializable value of a prop result; comboNum and comboLevel are Strings here, unlike the ints
 * in SendGiftResult.
 */
package com.youku.live.dago.widgetlib.gift.api.sendprop;

import java.io.Serializable;

public class PropValue implements Serializable {

    public Extra extra;
    public String comboNum;
    public String comboLevel;

    public static class Extra implements Serializable {

        public LuckGift luckGift;
    }

    /**
     * Its giftLuckies array and rewardCoins are both kept as Strings.
     */
    public static class LuckGift implements Serializable {

        public String[] giftLuckies;

        public String rewardCoins;

    }
}
