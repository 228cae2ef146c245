/*
 * Stores service notifications in table service_notify using NotifyDataBean's columns; type is not
 * a column.
 */
package com.youku.laifeng.Message.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "service_notify")
public final class ServiceNotifyDataBean extends NotifyDataBean {
    public int type = UserMessageCategoryBean.TYPE_SERVICE;
}
