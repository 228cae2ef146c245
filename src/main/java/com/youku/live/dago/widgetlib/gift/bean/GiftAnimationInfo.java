package com.youku.live.dago.widgetlib.gift.bean;

import java.io.Serializable;

/**
 * 送礼动画需要的类
 */

public class GiftAnimationInfo implements Serializable {
    /**
     * Plain serializable holder. All fields are public and start as null, zero or false until
     * filled.
     */
    public String giftType;//礼物类型
    public String giftId;// 礼物id
    public String mp4UrlV;//竖版
    public String mp4UrlH;//横版
    public String senderUid;  // 打赏者id
    public int giftNum;  // 打赏数
    public boolean isZip; // 是否是zip包的动画;
    public String giftResource;  // 礼物资源
    public String giftData;//礼物数据
}
