/*
 * Defines the ORMLite columns shared by every notification table: id as primary key, tip, read
 * flag, content, template, st, ct and uid. It has no @DatabaseTable of its own; each subclass
 * names its table and inherits these fields as columns.
 */
package com.youku.crazytogether.app.components.db.message.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NotifyDataBean implements Serializable {
	/**
	 * 数据库主键
	 */
	@DatabaseField(id = true)
	public long id;

	@DatabaseField(columnName = "tip")
	public int tip;

	@DatabaseField(columnName = "isReaded")
	public boolean isReaded;

	@DatabaseField(columnName = "content")
	public String content;

	@DatabaseField(columnName = "template")
	public int template;

	@DatabaseField(columnName = "st")
	public int st;

	@DatabaseField(columnName = "ct")
	public long ct;

	@DatabaseField(columnName = "uid")
	public long uid;

}
