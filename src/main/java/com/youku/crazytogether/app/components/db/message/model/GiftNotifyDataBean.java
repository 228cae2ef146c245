/*
 * Stores gift notifications in the gift_notify table using the columns inherited from
 * NotifyDataBean; type 1 matches UserMessageCategoryBean.TYPE_GIFT.
 */
package com.youku.crazytogether.app.components.db.message.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 礼物通知数据实体类
 * 
 */
@DatabaseTable(tableName = "gift_notify")
public final class GiftNotifyDataBean extends NotifyDataBean {

	public int type = 1;
}
