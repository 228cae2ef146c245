/*
 * Serializable event record made of many short-named fields, with isFirstLoad starting false.
 * LFGameConfigModel.isAnchorInvitedState fills d, an, aa, un, ua, m, bn, bgVideo, bgImg, rid, n,
 * giftIcon and giftId. LFGameInviteModel carries one of these records as its body.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameIMEventModel implements Serializable {
    public boolean isFirstLoad = false;

    public String id;
    public String t;
    public int s;
    public String cd;
    public String us;
    public String ytid;
    public String aytid;
    public String ur;
    public String gurl;
    public String d;
    public String dd;
    public String name;
    public String n;
    public String bgVideo;
    public String bgImg;
    public int m;
    public String bn;
    public String rid;
    public long gameStartTime;
    public int gqs;
    public String resKey;
    public long coins;
    public long cp;
    public String ua;
    public String aa;
    public String un;
    public String an;
    public float rmb;
    public int amount;
    public String bizId;
    public String ar;
    public String giftIcon;
    public String giftId;
    public String rp;
    public String rc;
    public String roomId;
    public String gk;
    public String as;
    public String rtc;
}
