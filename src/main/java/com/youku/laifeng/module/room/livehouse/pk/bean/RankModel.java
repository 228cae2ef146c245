package com.youku.laifeng.module.room.livehouse.pk.bean;

import java.io.Serializable;

/**
 * One ranking row for display; nothing is checked, so null strings pass through as given.
 */
public class RankModel implements Serializable {
    public String faceUrl; //用户头像
    public String userNick; //房主昵称
    public long coins;  //积分
    public int order; //排名

    public RankModel(String faceUrl, String userNick, long coins, int order) {
        this.faceUrl = faceUrl;
        this.userNick = userNick;
        this.coins = coins;
        this.order = order;
    }
}
