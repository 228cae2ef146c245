/*
 * Stores achievement-reward notifications in the Achievement_notify table using the columns
 * inherited from NotifyDataBean; type 2 matches UserMessageCategoryBean.TYPE_ACHIEVEMENT.
 */
package com.youku.crazytogether.app.components.db.message.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 成就奖励数据实体类
 * 
 */
@DatabaseTable(tableName = "Achievement_notify")
@SuppressWarnings("serial")
public final class AchievementNotifyDataBean extends NotifyDataBean {

	public int type = 2;
}
