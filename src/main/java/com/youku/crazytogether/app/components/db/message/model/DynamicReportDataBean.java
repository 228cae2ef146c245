/*
 * Stores dynamic-report notifications in the dyreport_notify table using the columns inherited
 * from NotifyDataBean; type 7 matches UserMessageCategoryBean.TYPE_DYNAMIC_REPORT.
 */
package com.youku.crazytogether.app.components.db.message.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 动态报告数据实体类
 */
@DatabaseTable(tableName = "dyreport_notify")
public final class DynamicReportDataBean extends NotifyDataBean {
	public int type = 7;
}
