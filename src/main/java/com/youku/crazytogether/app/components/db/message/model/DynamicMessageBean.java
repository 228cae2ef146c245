/*
 * Holds one usermsg dynamic message: an outer record with id, type, status and template codes, and
 * a nested content record with the friend's avatar, nickname, body text, link and extension data.
 * Both classes are Serializable holders with public fields, a no-argument constructor and an
 * all-field constructor; nothing here parses or checks the values. The constants name the codes
 * used in the type, status and template fields.
 */
package com.youku.crazytogether.app.components.db.message.model;

import java.io.Serializable;

/**
 * usermsg动态消息
 * 
 */
public class DynamicMessageBean implements Serializable {
	public static final int DYNAMIC_MESSAGE_TYPE_UNKNOWN = -1;// 未知消息
	public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY = 5;// 有人回复评论
	public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY_SHOWKEYWORD = 6;// 回复了您的评论，带关键字的回复
	public static final int DYNAMIC_MESSAGE_TYPE_LIKE = 8;// 有人喜欢你的动态
	public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_SPONSOR = 9;
	public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY_SPONSOR = 10;

	public static final int DYNAMIC_MESSAGE_STATUS_DELETED = 0;// 已删除
	public static final int DYNAMIC_MESSAGE_STATUS_NORMAL = 1;// 正常
	public static final int DYNAMIC_TEMPLATE_1 = 1;
	public static final int DYNAMIC_TEMPLATE_2 = 2;
	public static final int DYNAMIC_TEMPLATE_3 = 3;
	public static final int DYNAMIC_TEMPLATE_4 = 4;
	public static final String FRAME_1_3_KEY = "desc";

	public long id;// 动态消息id
	public long bid;
	public int btype;
	public int type;// 动态的类型8喜欢，5回复评论，6回复评论关键字
	/**
	 * The named codes for this field are the DYNAMIC_MESSAGE_STATUS_* constants above: 0 for
	 * deleted, 1 for normal.
	 */
	public int status;
	/**
	 * The named codes for this field are DYNAMIC_TEMPLATE_1 to DYNAMIC_TEMPLATE_4.
	 */
	public int template;// 动态模板
	public DynamicMessageContentBean content;// 动态内容体

	public DynamicMessageBean() {
	}

	/**
	 * Keeps the given content object by reference and does not copy it, so later changes to that
	 * object show through this bean.
	 */
	public DynamicMessageBean(long id, long bid, int btype, int type, int status, int template, DynamicMessageContentBean content) {
		this.id = id;
		this.bid = bid;
		this.btype = btype;
		this.type = type;
		this.status = status;
		this.template = template;
		this.content = content;
	}

	@Override
	public String toString() {
		return "DynamicMessageBean{" + "bid=" + bid + ", id=" + id + ", btype=" + btype + ", type=" + type + ", status=" + status + ", template=" + template + ", content=" + content + '}';
	}

	/**
	 * usermsg动态消息内容
	 * 
	 */
	public static class DynamicMessageContentBean implements Serializable {
		public String body;
		public long uid;
		public String furl;// 好友头像
		public String nn;// 好友的nickname
		public String frame;
		public String exp;// 扩展字段
		public long eid;
		public int etype;
		public String link;// 链接
		public long tt;

		public DynamicMessageContentBean() {
		}

		@Override
		public String toString() {
			return "DynamicMessageContentBean{" + "body='" + body + '\'' + ", uid=" + uid + ", furl='" + furl + '\'' + ", nn='" + nn + '\'' + ", frame='" + frame + '\'' + ", exp='" + exp + '\'' + ", eid=" + eid + ", etype=" + etype + ", link='" + link + '\'' + ", tt=" + tt + '}';
		}

		/**
		 * Parameters come in the order uid, furl, nn, body, which differs from the field order
		 * where body comes first, so callers must follow this signature and not the field list.
		 */
		public DynamicMessageContentBean(long uid, String furl, String nn, String body, String frame, String exp, long eid, int etype, String link, long tt) {
			this.uid = uid;
			this.furl = furl;
			this.nn = nn;
			this.body = body;
			this.frame = frame;
			this.exp = exp;
			this.eid = eid;
			this.etype = etype;
			this.link = link;
			this.tt = tt;
		}
	}

}
