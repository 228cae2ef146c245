/*
 * Last gift choice, stored through GiftSPUtil and parsed from JSON by the gift views. The views
 * use (-1, -1, false) when nothing is stored, and isRedPacket limits matching to red-packet
 * entries.
 */
package com.youku.crazytogether.app.modules.send_gift.bean;

import java.io.Serializable;

public class GiftLastSelectedBean implements Serializable {
    public boolean isRedPacket;//是否是小尾巴
    public long giftId;//礼物ID
    public long giftNum;//礼物数量

    public GiftLastSelectedBean() {

    }

    public GiftLastSelectedBean(long giftId,long giftNum,boolean isRedPacket) {
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.isRedPacket = isRedPacket;
    }

    @Override
    public String toString() {
        return "GiftLastSelectedBean{" +
                "isRedPacket=" + isRedPacket +
                ", giftId=" + giftId +
                ", giftNum=" + giftNum +
                '}';
    }

}
