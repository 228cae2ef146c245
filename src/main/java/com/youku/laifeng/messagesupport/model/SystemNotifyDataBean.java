/*
 * System notification bean for table system_notify, with type 3 as TYPE_SYSTEM.
 */
package com.youku.laifeng.messagesupport.model;

public final class SystemNotifyDataBean extends NotifyDataBean {

    public final static String TABLE_NAME = "system_notify";

    public int type = 3;
}
