/*
 * Serializable data holder for an anchor: private fields, each with one setter that stores its
 * argument unchecked and one getter that returns it. It nests one
 * AnchorModel$MyAnchorsMiniViewEntity, which is itself Serializable, so the whole object can be
 * serialized together. There is no constructor or default value, so numeric fields read 0,
 * booleans false and references null until set.
 */
package com.youku.crazytogether.home.model;

import java.io.Serializable;

public class AnchorModel implements Serializable {

    private int anchorId;
    private String faceUrl;
    private String coverLink;
    private String smallCoverLink;
    private int level;
    private int news;
    private int gender;
    private int rid;
    private String nickName;
    private boolean showing;
    /**
     * showTime is the only long field; counters such as onlineNum, hot, weight and attentionNum
     * are int, so they cannot hold values above 2147483647.
     */
    private long showTime;
    private int onlineNum;
    private int hot;
    private String theme;
    private String nextShow;
    private int weight;
    private int type;
    private String link;
    private int attentionNum;
    /**
     * The boolean fields use is-prefixed getters (isShowing, isPended, isCheck) rather than
     * get-prefixed ones.
     */
    private boolean pended;
    private String birth;
    private boolean check;
    /**
     * Held by reference: the setter stores the given object and the getter returns that same
     * object, so changes a caller makes to it show through this model. Fields such as rid,
     * showTime, type, showing and link also exist on the nested entity; the two copies are
     * separate, and setting one does not change the other.
     */
    private AnchorModel$MyAnchorsMiniViewEntity myAnchorsMiniView;

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setCoverLink(String coverLink) {
        this.coverLink = coverLink;
    }

    public void setSmallCoverLink(String smallCoverLink) {
        this.smallCoverLink = smallCoverLink;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setNextShow(String nextShow) {
        this.nextShow = nextShow;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setPended(boolean pended) {
        this.pended = pended;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setMyAnchorsMiniView(AnchorModel$MyAnchorsMiniViewEntity myAnchorsMiniView) {
        this.myAnchorsMiniView = myAnchorsMiniView;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getCoverLink() {
        return coverLink;
    }

    public String getSmallCoverLink() {
        return smallCoverLink;
    }

    public int getLevel() {
        return level;
    }

    public int getNews() {
        return news;
    }

    public int getGender() {
        return gender;
    }

    public int getRid() {
        return rid;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isShowing() {
        return showing;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getHot() {
        return hot;
    }

    public String getTheme() {
        return theme;
    }

    public String getNextShow() {
        return nextShow;
    }

    public int getWeight() {
        return weight;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public boolean isPended() {
        return pended;
    }

    public String getBirth() {
        return birth;
    }

    public boolean isCheck() {
        return check;
    }

    public AnchorModel$MyAnchorsMiniViewEntity getMyAnchorsMiniView() {
        return myAnchorsMiniView;
    }
}
