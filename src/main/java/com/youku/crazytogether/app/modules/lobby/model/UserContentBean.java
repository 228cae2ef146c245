/*
 * A serializable profile record for one user, holding identity, avatar URLs, counters for fans,
 * follows, likes and balance, earnings, and text fields such as signature, notice and dates. Every
 * field is private behind a plain getter and setter with no checks or conversion, so values are
 * stored exactly as they are handed in.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;

public class UserContentBean implements Serializable {
	/**
	 * userId is an int while the counters below are long, so IDs must fit in 32 bits.
	 */
	private int userId;
	private String name;
	
	private String faceUrl;//小图
	
	private int gender;
	private String signature;
	
	/**
	 * Counters default to 0 when never set, so a 0 cannot be told apart from a value that was
	 * never supplied.
	 */
	private long fans;
	private long follows;
	private long like;//点赞数
	private long coins;//余额
	
	/**
	 * The date-like fields are kept as preformatted strings, and nothing here parses or validates
	 * them.
	 */
	private String firstPlayTimeStr;//首次直播时间
	private String phoneNum;
	/**
	 * City is held as a numeric code, not a name.
	 */
	private int city;
	private String notice;
	private String birthdayStr;
	
	/**
	 * Earnings are whole long values, and this class applies no unit or scale to them.
	 */
	private long yEarnings;
	private long tEarnings;
	private long historyView;//累计观众
	/**
	 * Stored as an int rather than a boolean, so whatever value the producer sends is kept as is.
	 */
	private int isAnchor;//是否是主播
	private String faceUrlBig;//大图
	private int fanAuth;
	public int getFanAuth() {
		return fanAuth;
	}
	public void setFanAuth(int fanAuth) {
		this.fanAuth = fanAuth;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFaceUrl() {
		return faceUrl;
	}
	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public long getFans() {
		return fans;
	}
	public void setFans(long fans) {
		this.fans = fans;
	}
	public long getFollows() {
		return follows;
	}
	public void setFollows(long follows) {
		this.follows = follows;
	}
	public long getLike() {
		return like;
	}
	public void setLike(long like) {
		this.like = like;
	}
	public long getCoins() {
		return coins;
	}
	public void setCoins(long coins) {
		this.coins = coins;
	}
	public String getFirstPlayTimeStr() {
		return firstPlayTimeStr;
	}
	public void setFirstPlayTimeStr(String firstPlayTimeStr) {
		this.firstPlayTimeStr = firstPlayTimeStr;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getBirthdayStr() {
		return birthdayStr;
	}

	public void setBirthdayStr(String birthdayStr) {
		this.birthdayStr = birthdayStr;
	}
	/**
	 * Accessor names keep the field's lowercase first letter (getyEarnings, settEarnings), so
	 * tools that derive property names from getters see them under these spellings.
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
	public long getHistoryView() {
		return historyView;
	}
	public void setHistoryView(long historyView) {
		this.historyView = historyView;
	}
	public int getIsAnchor() {
		return isAnchor;
	}
	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}
	public String getFaceUrlBig() {
		return faceUrlBig;
	}
	public void setFaceUrlBig(String faceUrlBig) {
		this.faceUrlBig = faceUrlBig;
	}
}
