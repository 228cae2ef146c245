/*
 * Serializable data holder for one list row, carrying either an anchor's profile and live-show
 * fields or, through the four-argument constructor, a title row described by titleName, flag,
 * listType and isLastItem. The fields are plain get/set pairs with empty-string and zero defaults.
 * clear() resets the anchor fields so an instance can be reused, but leaves the title-row fields,
 * type and pended as they were.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data.bean;

import java.io.Serializable;

public class BeanAttention implements Serializable {
    private long timestamp = 0;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Leaves every anchor string as "" and the numbers at 0, while titleName stays null because it
     * has no initializer.
     */
    public BeanAttention(){}

    /**
     * 直播列表标题Item构造器
     */
    public BeanAttention(String titleName,int flag,int listType,boolean isLastItem){
        // Only the four title-row fields are set here; the anchor fields keep their "" and 0
        // defaults.
        this.titleName = titleName;
        this.flag = flag;
        this.listType = listType;
        this.isLastItem = isLastItem;
    }

    /**
     * Has no setter, so only the four-argument constructor sets it and it is null otherwise;
     * clear() does not touch it.
     */
    private String titleName;
    /**
     * Public and without a setter; apart from the constructor it changes only by direct
     * assignment, and clear() keeps it.
     */
    public int flag;

    private String anchorId = "";
    private String level = "";
    private String nickName = "";
    private boolean showing;
    private String onlineNum = "";
    private String theme = "";
    private String nextShow = "";
    private String faceUrl = "";
    private String link = "";
    private String gender = "";
    /**
     * Not reset by clear(), so a reused instance keeps its previous value.
     */
    private boolean pended;

    public boolean getPended() {
        return pended;
    }

    public void setPended(boolean isPended) {
        this.pended = isPended;
    }

    /**
     * Also kept by clear(); it is 0 only right after construction.
     */
    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private boolean isLastItem;
    private int listType;

    private int news = 0;
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean getShowing() {
        return showing;
    }

    public void setShowing(boolean isShowing) {
        this.showing = isShowing;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getNextShow() {
        return nextShow;
    }

    public void setNextShow(String nextShow) {
        this.nextShow = nextShow;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitleName() {
        return titleName;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getFlag() {
        return flag;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }
    private long birthday = 0;
    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Resets the anchor fields to the same "" and false/0 values as their initializers; pended,
     * type, titleName, flag, listType and isLastItem are left unchanged.
     */
    public void clear() {
        this.anchorId = "";
        this.level = "";
        this.nickName = "";
        this.showing=false;
        this.onlineNum = "";
        this.theme = "";
        this.nextShow = "";
        this.faceUrl = "";
        this.link = "";
        this.gender = "";
        this.timestamp=0;
        this.news=0;
        this.birthday = 0;
    }
}
