/*
 * Holds one blocked user's id, nickname and avatar URL as a serializable bean that is only read
 * and written through its plain getters and setters, with no checks or defaults beyond Java's own.
 */
package com.youku.crazytogether.app.modules.user.model;

import java.io.Serializable;

/**
 * 黑名单
 */
public class BlackList implements Serializable {
    private int userId;//用户id
    private String nickName;//昵称
    private String faceUrl;//头像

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
}
