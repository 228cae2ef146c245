/*
 * Stores gift notifications in table gift_notify; its type field has no @DatabaseField, so it is
 * not stored.
 */
package com.youku.laifeng.Message.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "gift_notify")
public final class GiftNotifyDataBean extends NotifyDataBean {
    public int type = UserMessageCategoryBean.TYPE_GIFT;
}
