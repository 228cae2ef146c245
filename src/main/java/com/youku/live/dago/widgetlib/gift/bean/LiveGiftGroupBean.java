/*
 * Describes one gift group: its id, which defaults to 0, its names, type, state, new flag,
 * background and ordering. The group lists its member gifts as ids in giftIdList.
 */
package com.youku.live.dago.widgetlib.gift.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物组信息
 */
public class LiveGiftGroupBean implements Serializable {

    public int gcId = 0;
    public String gcName;
    public int gcType;
    public String internalName;
    public int state;
    public int gcNewFlag;
    public String bgPic;
    public String gcGiftsOrder;
    public List<Integer> giftIdList;
}
