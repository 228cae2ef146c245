/*
 * Shared application-wide constants: an app id, a test stream address, text placeholders, an
 * avatar size, the banner timer delay and the login database file name.
 */
package com.youku.laifeng.baselib.constant;

public class ApplicationContants {
	public static final String QQ_APPID = "YOUR_QQ_APP_ID";
	public static final String TestRoomViewStream = "http://stream.example/v1/ss?a=YOUR_STREAM_KEY&b=YOUR_STREAM_ID";
	
	public static final String PLACE_HOLDERS_ANCHOR_NAME    = "%ANCHOR_NAME%";
	/**
	 * This placeholder is delimited by full-width ％ characters, not ASCII %, so text must use
	 * exactly these characters to match it.
	 */
	public static final String PLACE_HOLDERS_LIVE_THEHE     = "％LIVE_THEHE％";
	public static final String PLACE_HOLDERS_PRAISE_WIN     = "%AWARD%";
	//主播在线时长提示的间隔
	public static final long GLOBAL_INTERVAL = 1000 * 60 * 60;

    //私信外启常量。
    public static final String BROADCAST_PERSON = "broadcast.person";

    public static final int DEFAULT_AVATAR_SIZE = 600;
	/**
	 * 首页Banner轮播图的延时
	 */
	public static final int BANNER_TIMER = 5000;
	
	/**
	 * 数据库名称。
	 */
	public static final String LOGIN_DATABASE_NAME = "laifenguserlogin.db";

}
