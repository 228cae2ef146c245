/*
 * Describes one followed account in a follow list: who it is, how the two users relate, its live
 * room and show details, and whether the entry is an upcoming-show notice. It extends
 * MyPublicNumberAttention, so each entry also carries that class's public type and myAttention
 * fields. The fields here are plain values behind getters and setters, stored as given with no
 * checks or conversion.
 */
package com.youku.laifeng.usercontent.model;

import java.io.Serializable;

public class MyAttention extends MyPublicNumberAttention implements Serializable {
	private int userId; 			// 用户ID,通过userId进行其他操作,比如查看用户详情页等
	private String nickName; 		// 用户昵称
	private String faceUrl; 		// 用户头像
	private int relation; 			// 取值为 3/4 （3是单关注，4是互关）
	private String showTitle; 		// 直播标题
	private int state; 			// （状态 0：正常，1 表示禁止发言，2 禁止登录）
	/**
	 * Room and user identifiers are int here, so values from a source wider than 32 bits must fit
	 * that range before they are set.
	 */
	private int roomId; 			// 频道ID
	private int roomType; 		// 频道类型（L:真人秀，T:电影/电视剧，M:音乐，C:频道，Z:主播，S:小组,V:视频
	/**
	 * The existing notes tie the sign text to this flag, but the class does not enforce that link.
	 * A caller that changes forecast should set sign and nextShow to match.
	 */
	private boolean forecast; 		// 为true表示是预告，为false表示非预告
	private long showTime; 		// 直播时间(时间戳)
	private String nextShow; 		// 预告文案
	private String sign ;			//预告时"预约成功"，普通时间"开始直播"
	private int showType; 			//0：普通流，1：kpt流
	/**
	 * showTime and timeStamp are independent longs; nothing here compares them or converts between
	 * units.
	 */
	private long timeStamp; 		//用户操作的时间戳

	private int userType; //用户类型   0 普通用户 1 主播 2机构 3 教育机构
	/**
	 * role and userType are set separately, and this class does not check that a role fits the
	 * user type.
	 */
	private int role; //主播角色（8：主播，16：教师，32：学生）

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
     * The userType accessors follow the same plain pattern as the rest; their reversed order
     * changes nothing.
     */
    public void setUserType(int userType){
        this.userType = userType;
    }

    public int getUserType(){
        return this.userType;
    }

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}
}
