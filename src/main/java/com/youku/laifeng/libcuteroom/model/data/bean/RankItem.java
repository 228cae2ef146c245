/*
 * Plain holder for one rank-list row. Every field is set and read through accessors with no
 * checks, and every field but rank is kept as text, so levels and coins are not parsed here.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

/**
 * One user of a rank list, with its 1-based place, as the rank parser fills it.
 */
public class RankItem {
    private int rank;
    private String userId;
    private String nickName;
    private String gender;
    private String faceUrl;
    private String anchorLevel;
    private String userLevel;
    private String coins;

    /**
     * Stores the value as given; nothing here checks that it is 1 or more, or that it is unique
     * within the list.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setAnchorLevel(String anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Coins stay text, e.g. "1200", so any numeric ordering needs the caller to parse them first.
     */
    public void setCoins(String coins) {
        this.coins = coins;
    }

    public int getRank() {
        return rank;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAnchorLevel() {
        return anchorLevel;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getCoins() {
        return coins;
    }
}
