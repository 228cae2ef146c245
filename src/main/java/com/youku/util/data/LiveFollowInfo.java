/*
 * Serializable bean for a followed live entry, with private fields reached only through getters
 * and setters and no other logic. Unlike HomeInfo, it keeps aid, rid and al as long and online as
 * long. It serves as the base for the recommend and user variants, which add their own fields.
 */
package com.youku.util.data;

import java.io.Serializable;

public class LiveFollowInfo implements Serializable {
	private long aid;
	private String nn;
	private long rid;
	private long al;
	private boolean showing;
	private String link;
	private String furl;
	private String cl;
	private String scl;
	private long online;
	/**
	 * LiveFollowRecommendInfo overrides getType and setType, so on those instances this field is
	 * never read or written through the accessors.
	 */
	private int type;

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public String getNn() {
		return nn;
	}

	public void setNn(String nn) {
		this.nn = nn;
	}

	public long getRid() {
		return rid;
	}

	public void setRid(long rid) {
		this.rid = rid;
	}

	public long getAl() {
		return al;
	}

	public void setAl(long al) {
		this.al = al;
	}

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getFurl() {
		return furl;
	}

	public void setFurl(String furl) {
		this.furl = furl;
	}

	public String getCl() {
		return cl;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public String getScl() {
		return scl;
	}

	public void setScl(String scl) {
		this.scl = scl;
	}

	public long getOnline() {
		return online;
	}

	public void setOnline(long online) {
		this.online = online;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
