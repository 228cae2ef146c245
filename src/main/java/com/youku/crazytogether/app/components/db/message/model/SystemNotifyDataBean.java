/*
 * Stores system notifications in the system_notify table using the columns inherited from
 * NotifyDataBean; type 3 matches UserMessageCategoryBean.TYPE_SYSTEM.
 */
package com.youku.crazytogether.app.components.db.message.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 系统通知数据实体类
 * 
 */
@DatabaseTable(tableName = "system_notify")
@SuppressWarnings("serial")
public final class SystemNotifyDataBean extends NotifyDataBean {
	public int type = 3;

}
