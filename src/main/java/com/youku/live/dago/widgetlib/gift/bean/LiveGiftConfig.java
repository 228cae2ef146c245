/*
 * Gathers one room's gift setup: the gifts, the gift groups, banners, recipient configurations,
 * and the new-user time, popularity and consType values. Groups refer to gifts by the ids in
 * giftIdList, and each accepter carries its own target list.
 */
package com.youku.live.dago.widgetlib.gift.bean;

import com.youku.live.dago.model.gift.LiveGiftBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;

import java.io.Serializable;
import java.util.List;

/**
 * 新礼物信息数据
 */
public class LiveGiftConfig implements Serializable {
    public List<LiveGiftBean> giftList;
    public long newUserTime;
    public long popularity;
    public List<LiveGiftGroupBean> giftGroup;
    public List<GiftBannerBean> banner;
    public List<LiveConfigAccepter> accepter;
    public int consType;
}
