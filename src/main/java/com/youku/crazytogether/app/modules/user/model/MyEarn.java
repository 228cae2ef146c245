package com.youku.crazytogether.app.modules.user.model;

import java.io.Serializable;

/**
 * 我的收益: one contributor of the anchor's earnings, with the coins they gave and the follow
 * relation between the two.
 */
public class MyEarn implements Serializable {
    private int userId;//用户id
    private String nickName;//昵称
    private String faceUrl;//头像
    private long coins;//星币
    private int relation;//关注关系

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
