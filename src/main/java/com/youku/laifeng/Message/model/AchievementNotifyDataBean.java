/*
 * Stores achievement notifications in table Achievement_notify using NotifyDataBean's columns.
 */
package com.youku.laifeng.Message.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Achievement_notify")
public final class AchievementNotifyDataBean extends NotifyDataBean {
    public int type = UserMessageCategoryBean.TYPE_ACHIEVEMENT;
}
