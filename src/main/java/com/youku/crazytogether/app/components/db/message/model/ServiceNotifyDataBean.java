/*
 * Stores service notifications in the service_notify table using the columns inherited from
 * NotifyDataBean; type 4 matches UserMessageCategoryBean.TYPE_SERVICE.
 */
package com.youku.crazytogether.app.components.db.message.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 服务通知数据实体类
 * 
 */
@DatabaseTable(tableName = "service_notify")
@SuppressWarnings("serial")
public final class ServiceNotifyDataBean extends NotifyDataBean {

	public int type = 4;
}
