/*
 * Red packet entry from ParseGiftDataUtil.getRedPacks(). GiftPeopleView and GiftXiuView turn each
 * one into a GiftInfoBean with convertR2G and insert it when their gift list holds no red packet
 * yet.
 */
package com.youku.crazytogether.app.modules.send_gift.bean;

import java.io.Serializable;

public class RedPackBean implements Serializable {
    public int id;
    public String name;
    public long coin;
    public int copies;//份数
    public int allocType;
    public String sIcon;
    public String mIcon;
    public String bIcon;

    @Override
    public String toString() {
        return "RedPackBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", coin=" + coin +
                ", copies=" + copies +
                ", allocType=" + allocType +
                ", sIcon='" + sIcon + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", bIcon='" + bIcon + '\'' +
                '}';
    }
}
