/*
 * Serializable bean describing one followed user together with that user's live room and broadcast
 * state, filled through setters and read through getters with no validation. It extends
 * MyPublicNumberAttention, so each instance also carries that class's public type and myAttention
 * fields and can be used wherever a MyPublicNumberAttention is expected.
 */
package com.youku.crazytogether.app.modules.user.model;

import java.io.Serializable;

/**
 * 我的关注
 */
public class MyAttention extends MyPublicNumberAttention implements Serializable {
    /**
     * These private fields are separate from the parent's public fields; no accessor here reads or
     * writes type or myAttention.
     */
    private int userId;//用户id
    private String nickName;//昵称
    private String faceUrl;//头像
    private int relation;//关注关系
    private String showTitle;//直播标题
    private int state;//直播状态
    private int roomId;//房间id
    private int roomType;//房间类型
    /**
     * Stored on its own; no setter here ties forecast to showTime or nextShow.
     */
    private boolean forecast;//预约状态
    /**
     * The scheduled show is kept in two independent forms, showTime as a number and nextShow as a
     * string, and setting one never updates the other.
     */
    private long showTime;//预约show_time
    private String nextShow;//预约时间
    private String sign;//个人签名
    private int showType;//show_type
    /**
     * A long, like showTime, so it can hold a full millisecond or second count without int
     * overflow.
     */
    private long timeStamp;//最新活动时间
    private int userType;//用户类型
    private int role;//在此房间的角色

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

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public boolean isForecast() {
        return forecast;
    }

    public void setForecast(boolean forecast) {
        this.forecast = forecast;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public String getNextShow() {
        return nextShow;
    }

    public void setNextShow(String nextShow) {
        this.nextShow = nextShow;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Same plain read and write as the other accessors, just written on one line each.
     */
    public void setUserType(int userType){this.userType = userType;}
    public int getUserType(){return this.userType;}

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
