/*
 * Holds a gift URL string, count and name set through the constructor, and can be written with
 * Java serialization.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import java.io.Serializable;

public class LotteryBox implements Serializable {
    public String giftUrl;
    public long giftNum;
    public String giftName;
    public LotteryBox(String giftUrl, long giftNum, String giftName) {
        this.giftUrl = giftUrl;
        this.giftNum = giftNum;
        this.giftName = giftName;
    }
}
