/*
 * A serializable feed-entry holder in which mDataType carries an int code and three public
 * references, a PreviewShows, a UserAttentionLiveData and a FansWallGraphicObject, carry the
 * payload, so one list can hold entries of different shapes. The int constants are the codes
 * offered for mDataType. No code here checks that a code matches the payload that is set, so
 * keeping the two paired rests with callers.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.laifeng.ugc.model.FansWallGraphicObject;

import java.io.Serializable;

public class UserAttentionData implements Serializable {

	/**
	 * Key string only; no member of this class reads it, and it is separate from mDataType.
	 */
	public static final String TYPE="type";
	/*数据结构1*/
	public static final int ATTENTION_TYPE_ACTIVITY=13;  /* 活动*/
	public static final int ATTENTION_TYPE_LIVE=14;	  /*直播  */
	public static final int ATTENTION_TYPE_REPLAY=14;
	
	/*数据结构2 公众号信息*/
	public static final int ATTENTION_PUBLIC_ITEM_TYPE=19; //公众号Item 信息
	public static final int ATTENTION_PUBLICNUMBER_ACTIVITY=20; //公众号链接活动
	
	/*数据结构3*/
	public static final int ATTENTION_TYPE_DYNAMIC_GRAPHIC_SHOW=15;//动态图文show  fansWall UGC feed data
	
	/*数据结构4*/
	public static final int ATTENTION_TYPE_ITEM_REPLAY=16;
	
	/**
	 * The field is also public, so this accessor pair and direct field access share one reference,
	 * and neither copies the value or checks it for null.
	 */
	public PreviewShows getmPreviewShows() {
		return mPreviewShows;
	}

	public void setmPreviewShows(PreviewShows mPreviewShows) {
		this.mPreviewShows = mPreviewShows;
	}


	/*基本type*/
	public int mDataType;
	/**
	 * All three payload references stay null until assigned, so readers must null-check the one
	 * they expect.
	 */
	public PreviewShows mPreviewShows;
	public UserAttentionLiveData mUserAttentionLiveData;
	public FansWallGraphicObject mFansWallGraphicObject;
	/**
	 * Being static, a PreviewShows serializes without any enclosing UserAttentionData. It is a
	 * plain bean with no validation, and its int and long fields default to 0.
	 */
	public static class PreviewShows implements Serializable {
		
		private String fid;
		private String bid;
		private String aid;
		private String accountId;
		private String nn;
		private String furl;
		private int type;
		private String content;
		private long time;
		private int dataT;
		
		public String getFid() {
			return fid;
		}
		public void setFid(String fid) {
			this.fid = fid;
		}
		public String getBid() {
			return bid;
		}
		public void setBid(String bid) {
			this.bid = bid;
		}
		public String getAid() {
			return aid;
		}
		public void setAid(String aid) {
			this.aid = aid;
		}
		public String getAccountId() {
			return accountId;
		}
		public void setAccountId(String accountId) {
			this.accountId = accountId;
		}
		public String getNn() {
			return nn;
		}
		public void setNn(String nn) {
			this.nn = nn;
		}
		public String getFurl() {
			return furl;
		}
		public void setFurl(String furl) {
			this.furl = furl;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public long getTime() {
			return time;
		}
		public void setTime(long time) {
			this.time = time;
		}
		public int getDataT() {
			return dataT;
		}
		public void setDataT(int dataT) {
			this.dataT = dataT;
		}
	}
}
