/*
 * Holds one gift-send message: the room, sender, recipient list, draw fields, time, gift amounts,
 * combo state and extra data. Lucky-gift rewards sit three levels deep, reached through
 * ext.extra.luckGift, and break down into per-tier entries. Every nested type implements
 * Serializable, so the whole message can be serialized as a unit.
 */
package com.youku.live.dago.widgetlib.gift.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 送礼数据对象
 */
public class GiftMessageBean implements Serializable {
    public String tid;//唯一标识
    public long roomId;
    /**
     * A gift can have more than one recipient, so callers must handle a null or empty list.
     */
    public List<User> recipients;
    public User sender;
    public String drawType;
    public String drawData;
    public long time;//时间戳
    public GiftInfo sendInfo;
    /**
     * Combo count and level are held here, separate from comboNum and comboLevel in ext.
     */
    public GiftComboInfo combo;
    public GiftMessageExtra ext;
    public static class User implements Serializable {
        public String name;//名字
        public long uid;
        public String face;//头像
        public boolean vip;//是否是vip
        public int userLv;//用户等级
        public int anchorLv;//主播等级
        public int manager;//是不是管理员
        public List<String> medals;
        public int ykFortuneLevel;//土豪等级
        public String vipInfo;
    }
    public static class GiftInfo implements Serializable {
        public long giftId;
        public long coins;
        public long beans;
        public long reward;
        public int giftNum;
    }
    public static class GiftComboInfo implements Serializable {
        public int num;
        public int lv;
    }
    public static class GiftMessageExtra implements Serializable {
        /**
         * Balance travels with the message extras, not with the sender.
         */
        public long balance;
        public Extra extra;
        public int comboLevel;
        public int comboNum;

        public static class Extra implements Serializable {
            public LuckyGiftInfo luckGift;
        }
    }

    /**
     * Totals the reward in rewardCoins, with the breakdown per tier in giftLuckies.
     */
    public static class LuckyGiftInfo implements Serializable {
        public List<LuckyGift> giftLuckies;
        //奖励数量
        public int rewardCoins;
        /**
         * One reward tier, keyed by the multiple it reaches.
         */
        public static class LuckyGift implements Serializable {
            //各档位奖励
            public int maxMultiple;//节点
            public int rewardOfEachTime;//每次奖励
            public int rewardCoins;//奖励
            public int giftQuantity;//赠送数量
            public int timesOfMaxMultiple;//达到节点次数
            public String rewardDesc;
        }
    }
}
