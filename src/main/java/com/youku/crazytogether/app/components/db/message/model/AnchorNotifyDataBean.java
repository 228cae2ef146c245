/*
 * Stores anchor notifications in the anchor_notify table using the columns inherited from
 * NotifyDataBean; type 5 matches UserMessageCategoryBean.TYPE_ANCHOR.
 */
package com.youku.crazytogether.app.components.db.message.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 播客通知数据实体类
 * 
 */
@DatabaseTable(tableName = "anchor_notify")
@SuppressWarnings("serial")
public final class AnchorNotifyDataBean extends NotifyDataBean {

	public int type = 5;

}
