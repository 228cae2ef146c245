/*
 * Shared base of the notification beans, each of which adds its own TABLE_NAME. Each COLUMN_
 * constant here holds exactly the name of one of the eight fields below, so column names and field
 * names line up one to one.
 */
package com.youku.laifeng.messagesupport.model;

import java.io.Serializable;

public class NotifyDataBean implements Serializable {

    public final static String COLUMN_ID = "id";

    public final static String COLUMN_UID = "uid";

    public final static String COLUMN_TIP = "tip";

    public final static String COLUMN_TEMPLATE = "template";

    public final static String COLUMN_CONTENT = "content";

    public final static String COLUMN_ST = "st";

    public final static String COLUMN_CT = "ct";

    public final static String COLUMN_ISREADED = "isReaded";

    public  long id;
    public  long uid;
    public  int tip;
    public  int template;
    public  int st;
    public  long ct;
    public  String content;
    public  boolean isReaded;
}
