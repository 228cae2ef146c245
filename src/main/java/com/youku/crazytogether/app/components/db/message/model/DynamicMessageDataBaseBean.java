/*
 * Maps one dynamic-message row in the dynamic_message table through ORMLite. id is the primary
 * key, and fid, uid, the read flag and the display content are stored columns. Callers reach the
 * private fields only through the getters and setters, and the read flag is paired as isReaded and
 * setIsReaded.
 */
package com.youku.crazytogether.app.components.db.message.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 动态消息的数据库表
 */
@DatabaseTable(tableName = "dynamic_message")
public class DynamicMessageDataBaseBean implements Serializable {
	/**
	 * ORMLite uses this primary key to locate rows on update and delete, so two beans with the
	 * same id refer to the same row.
	 */
	@DatabaseField(id = true)
	private long    id;//动态id
	@DatabaseField(columnName = "fid")
	private long    fid;
	@DatabaseField(columnName = "uid")
	private long    uid;//用户id
	@DatabaseField(columnName = "isReaded")
	private boolean isReaded;
	@DatabaseField(columnName = "content")
	private String content;// 动态显示的内容
	private String type;// 动态消息的类型

	private long bid;
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setIsReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}

	public long getFid() {
		return fid;
	}

	@Override
	public String toString() {
		return "DynamicMessageDataBaseBean{" +
				"bid=" + bid +
				", id=" + id +
				", fid=" + fid +
				", uid=" + uid +
				", isReaded=" + isReaded +
				", content='" + content + '\'' +
				", type='" + type + '\'' +
				'}';
	}

	public void setFid(long fid) {
		this.fid = fid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
