/*
 * Stores system notifications in table system_notify using NotifyDataBean's columns; type is not a
 * column.
 */
package com.youku.laifeng.Message.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "system_notify")
public final class SystemNotifyDataBean extends NotifyDataBean {
    public int type = UserMessageCategoryBean.TYPE_SYSTEM;
}
