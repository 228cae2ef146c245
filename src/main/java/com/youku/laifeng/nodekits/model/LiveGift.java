/*
 * Serializable record of one gift: who sent it and what was sent, with an int count and the coin
 * value as a string.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class LiveGift implements Serializable {
    public String originUserIdYid;
    public String originUserFaceUrl;
    public String originUserNickName;

    //礼物信息
    public String giftName;
    public String giftIcon;
    public String giftId;
    public int giftCount;
    public String giftCoins;
}
