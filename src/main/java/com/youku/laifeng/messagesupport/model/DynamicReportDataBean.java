/*
 * Dynamic report notification bean for table dyreport_notify; it declares no type field.
 */
package com.youku.laifeng.messagesupport.model;

public final class DynamicReportDataBean extends NotifyDataBean {
    public final static String TABLE_NAME = "dyreport_notify";
}
