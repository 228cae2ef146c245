package com.youku.laifeng.facetime.bean;

import android.databinding.BaseObservable;

/**
 * An artist of the artist plaza list and of the top-ten rank list. type tells the list row: 1 an
 * artist, 2 a rank row, 3 the rank header. status: 1 free, 2 busy, 0 offline, 3 banned from calls.
 */
public class Anchor extends BaseObservable {
    private String anchorId;
    private String nickName;
    private String faceUrl;
    private int age;
    private int gender;
    private int status;
    private int rankNo;
    private boolean isFan;
    private int type;

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public boolean isFan() {
        return isFan;
    }

    public void setFan(boolean fan) {
        isFan = fan;
        notifyChange();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
