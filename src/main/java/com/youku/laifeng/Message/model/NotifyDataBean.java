/*
 * Defines the ORMLite columns shared by the notification tables; each subclass adds only its own
 * table name.
 */
package com.youku.laifeng.Message.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class NotifyDataBean implements Serializable{
    /**
     * id is the primary key, so each stored row needs a distinct id.
     */
    @DatabaseField(id = true)
    public long id;
    @DatabaseField(columnName = "uid")
    public long uid;
    @DatabaseField(columnName = "isReaded")
    public boolean isReaded;
    @DatabaseField(columnName = "st")
    public int st;
    @DatabaseField(columnName = "tip")
    public int tip;
    @DatabaseField(columnName = "content")
    public String content;
    @DatabaseField(columnName = "ct")
    public long ct;
    @DatabaseField(columnName = "template")
    public int template;
}
