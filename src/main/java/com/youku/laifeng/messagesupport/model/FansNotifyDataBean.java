/*
 * Fans notification bean for table fans_notify, with type 9 as TYPE_FANS.
 */
package com.youku.laifeng.messagesupport.model;

public class FansNotifyDataBean extends NotifyDataBean {

    public final static String TABLE_NAME = "fans_notify";

    public int type=9;
}
