/*
 * Follow entry that adds id, cid, cname, rtheme and topNotify to the inherited fields. It
 * redirects both type accessors to its own type2 field, so the inherited type stays 0 even when
 * code holds a LiveFollowInfo reference.
 */
package com.youku.util.data;

public class LiveFollowRecommendInfo extends LiveFollowInfo {
	private long id;
	private long cid;
	private String cname;
	private String rtheme;
	private String topNotify;
	/**
	 * Reached only through the overridden getType and setType.
	 */
	private int type2;
	
	@Override
	public int getType() {
		return type2;
	}

	@Override
	public void setType(int type) {
		this.type2 = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getRtheme() {
		return rtheme;
	}

	public void setRtheme(String rtheme) {
		this.rtheme = rtheme;
	}

	public String getTopNotify() {
		return topNotify;
	}

	public void setTopNotify(String topNotify) {
		this.topNotify = topNotify;
	}

}
