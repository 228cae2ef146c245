/*
 * Official notification bean for table official_notify, with type 8 as TYPE_OFFICIAL.
 */
package com.youku.laifeng.messagesupport.model;

public class OfficialNotifyDataBean extends NotifyDataBean {
    public final static String TABLE_NAME = "official_notify";

    public int type=8;
}
