package com.youku.crazytogether.home.recommend.model;

import java.io.Serializable;

/**
 * Serializable bean for one cell of channel content. Unset numbers stay 0, flags false and strings
 * null.
 */
public class ChannelInfo$ChannelItem$ChannelItemContent$ChannelItemContentCell implements Serializable {
	private int aid;
	/**
	 * Read through both isShowing and getShowing, which return the same flag.
	 */
	private boolean showing;
	private int type;
	private int rid;
	private String nn;
	private int al;
	private String cl;
	private String scl;
	private int online;
	private String link;
	private int id;
	private int cid;
	private String cname;
	private String rtheme;
	private String furl;
	private String postUrl;
	/**
	 * Stored as long, unlike the int ids above, so callers must not narrow it to int.
	 */
	private long catagory;
	private long liveCount;

	private String desc;
	private String level;
	private String picUrl;
	/**
	 * Both time and st are longs and read back unchanged.
	 */
	private long time;
	private long st;

	/**
	 * Stays null unless setTopNotify is called.
	 */
	private String topNotify;

	public String getTopNotify() {
		return topNotify;
	}

	public void setTopNotify(String topNotify) {
		this.topNotify = topNotify;
	}

	public long getSt() {
		return st;
	}

	public void setSt(long st) {
		this.st = st;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean isShowing() {
		return showing;
	}

	public String getFurl() {
		return furl;
	}

	public void setFurl(String furl) {
		this.furl = furl;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	public long getCatagory() {
		return catagory;
	}

	public void setCatagory(long catagory) {
		this.catagory = catagory;
	}

	public long getLiveCount() {
		return liveCount;
	}

	public void setLiveCount(long liveCount) {
		this.liveCount = liveCount;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	public void setNn(String nn) {
		this.nn = nn;
	}

	public void setAl(int al) {
		this.al = al;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public void setScl(String scl) {
		this.scl = scl;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setRtheme(String rtheme) {
		this.rtheme = rtheme;
	}

	public int getAid() {
		return this.aid;
	}

	public boolean getShowing() {
		return this.showing;
	}

	public int getType() {
		return this.type;
	}

	public int getRid() {
		return this.rid;
	}

	public String getNn() {
		return this.nn;
	}

	public int getAl() {
		return this.al;
	}

	public String getCl() {
		return this.cl;
	}

	public String getScl() {
		return this.scl;
	}

	public int getOnline() {
		return this.online;
	}

	public String getLink() {
		return this.link;
	}

	public int getId() {
		return this.id;
	}

	public int getCid() {
		return this.cid;
	}

	public String getCname() {
		return this.cname;
	}

	public String getRtheme() {
		return this.rtheme;
	}

}
