/*
 * Serializable base for fan-wall entries: it holds the source, unique key, send status, index,
 * time, type, bid, title, feed id and content, with plain accessors. The constant key names are
 * the JSON names that subclasses parse with.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import java.io.Serializable;

/**
 * 所有数据的基类，每条数据都有发送成功与否、唯一key值、发送时间。
 */
public class BaseFansWallInfo implements Serializable {
	protected int dataSource;
	protected String uniqueKey = "";
	/**
	 * Starts at 2 and is returned unchanged by sendIsSuccess until setSendSuccess changes it.
	 */
	protected int sendSuccess = 2;
	protected int detailType;
	protected String index = "";
	/**
	 * Stays -1 until setTime runs or a subclass parses a time.
	 */
	protected long time = -1;
	protected int type;
	protected int bid;
	protected String title;
	protected String feedId;
	/**
	 * FansWallGraphicObject reads "type", "fid", "bid" and "tt" through these keys, and it stores
	 * the "gid" value in title.
	 */
	protected final String typeKey = "type";
	protected final String groupIdKey = "gid";
	protected final String feedIdKey = "fid";
	protected final String bidKey = "bid";
	protected final String timeKey = "tt";
	protected String content = "";
	
	protected BaseFansWallInfo() {
	}
	
	/**
	 * 设定数据来源。
	 * @param dataSource 数据来源
	 */
	public void setDataSource(int dataSource) {
		this.dataSource = dataSource;
	}
	
	public int getDatasource() {
		return this.dataSource;		
	}
	
	public String getUniqueKey() {
		return uniqueKey;
	}
	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}
	
	public int sendIsSuccess() {
		return sendSuccess;
	}
	public void setSendSuccess(int sendSuccess) {
		this.sendSuccess = sendSuccess;
	}
	
	public void setIndexS(String index) {
		this.index = index;
	}
	
	public String getIndex() {
		return this.index;
	}
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}
	
	public int getType() {
        return type;
    }

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * No setter exists here, so this returns 0 unless a subclass assigns detailType.
	 */
	public int getDetail_type() {
		return detailType;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getContent() {
		return this.content;		
	}
	
	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}
}
