/*
 * Stores anchor notifications in table anchor_notify using NotifyDataBean's columns; type is not a
 * column.
 */
package com.youku.laifeng.Message.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "anchor_notify")
public final class AnchorNotifyDataBean extends NotifyDataBean {
    public int type = UserMessageCategoryBean.TYPE_ANCHOR;
}
