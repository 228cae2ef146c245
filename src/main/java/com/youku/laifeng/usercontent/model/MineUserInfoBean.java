/*
 * Holds one user's profile and account figures as a plain Serializable bean. It carries counts of
 * follows, fans, views and likes, coins and two earnings totals, and avatar addresses. It also
 * carries level, anchor and video-anchor flags and the fields of a broadcast notice. Every field
 * is read and written through a plain getter and setter with no checks, conversion or derived
 * values. The bean therefore holds whatever the caller or a deserializer puts in it.
 */
package com.youku.laifeng.usercontent.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Until they are set, numeric fields read 0, booleans read false and strings read null. A fresh
 * instance therefore reads as a user with no counts, no name and no notice.
 */
public class MineUserInfoBean implements Serializable {

    /**
     * The counts and money totals are long, so large values do not wrap the way an int would past
     * 2147483647.
     */
    private long follows;
    private long fans;
    private long historyView;
    private long like;
    private int gender;
    private String name;
    private String signature;
    private String faceUrl;
    private String faceUrlBig;
    private long coins;
    private long yEarnings;
    private long tEarnings;
    private int isAnchor;
    private int show;
    /**
     * The list is created empty with each instance and has package access, so code in this package
     * can reach it without the getter. Because it starts non-null, getFansFaceUrlList returns a
     * list unless setFansFaceUrlList was given null.
     */
    List<String> fansFaceUrlList = new ArrayList<>();
    private int fanAuth; //主播房间左侧粉丝FANAuth字段，不为空且等于１才能进行粉丝交流
    private int al;			//用户等级
    private int ul;			//主播等级
    private int notDisturb;

    private String notice;//广播公告内容
    private String broadTitle;//广播公告标题
    private String link;//点击广播公告跳转链接
    private String startTime;//举办时间
    /**
     * The status code and its text are separate fields set independently; nothing in this class
     * keeps the text in step with the code.
     */
    private int abilityStatusCode;
    private String abilityStatusStr;
    /**
     * These two flags are stored apart, and no rule between them is enforced here, so a caller may
     * set either one alone.
     */
    private boolean videoAnchor;
    private boolean canBeVideoAnchor;
    private boolean genderSetFlag;
    private boolean identity;//true 网友  false 游客

    public long getFollows() {
        return follows;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public long getHistoryView() {
        return historyView;
    }

    public void setHistoryView(long historyView) {
        this.historyView = historyView;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    /**
     * Accessor names follow the field names exactly after get or set, so renaming them changes the
     * property names seen by any tool that maps fields by accessor.
     */
    public long getyEarnings() {
        return yEarnings;
    }

    public void setyEarnings(long yEarnings) {
        this.yEarnings = yEarnings;
    }

    public long gettEarnings() {
        return tEarnings;
    }

    public void settEarnings(long tEarnings) {
        this.tEarnings = tEarnings;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getFanAuth() {
		return fanAuth;
	}

	public void setFanAuth(int fanAuth) {
		this.fanAuth = fanAuth;
	}

    public boolean isGenderSetFlag() {
        return genderSetFlag;
    }

    public void setGenderSetFlag(boolean genderSetFlag) {
        this.genderSetFlag = genderSetFlag;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean.
     */
    public List<String> getFansFaceUrlList() {
        return fansFaceUrlList;
    }

    /**
     * Leaves every field at its default apart from the empty avatar list; the setters fill in the
     * rest.
     */
    public MineUserInfoBean() {
    }

    /**
     * Replaces the list reference outright, so passing null makes later getFansFaceUrlList calls
     * return null.
     */
    public void setFansFaceUrlList(List<String> fansFaceUrlList) {
        this.fansFaceUrlList = fansFaceUrlList;
    }

	public int getAl() {
		return al;
	}

	public void setAl(int al) {
		this.al = al;
	}

	public int getUl() {
		return ul;
	}

	public void setUl(int ul) {
		this.ul = ul;
	}

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getBroadTitle() {
        return broadTitle;
    }

    public void setBroadTitle(String broadTitle) {
        this.broadTitle = broadTitle;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getFaceUrlBig() {
        return faceUrlBig;
    }

    public void setFaceUrlBig(String faceUrlBig) {
        this.faceUrlBig = faceUrlBig;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isCanBeVideoAnchor() {
        return canBeVideoAnchor;
    }

    public void setCanBeVideoAnchor(boolean canBeVideoAnchor) {
        this.canBeVideoAnchor = canBeVideoAnchor;
    }

    public String getAbilityStatusStr() {
        return abilityStatusStr;
    }

    public void setAbilityStatusStr(String abilityStatusStr) {
        this.abilityStatusStr = abilityStatusStr;
    }

    public boolean isVideoAnchor() {
        return videoAnchor;
    }

    public void setVideoAnchor(boolean videoAnchor) {
        this.videoAnchor = videoAnchor;
    }

    public int getNotDisturb() {
        return notDisturb;
    }

    public void setNotDisturb(int notDisturb) {
        this.notDisturb = notDisturb;
    }

    public int getAbilityStatusCode() {
        return abilityStatusCode;
    }

    public void setAbilityStatusCode(int abilityStatusCode) {
        this.abilityStatusCode = abilityStatusCode;
    }

    public boolean isIdentity() {
        return identity;
    }

    public void setIdentity(boolean identity) {
        this.identity = identity;
    }
}
