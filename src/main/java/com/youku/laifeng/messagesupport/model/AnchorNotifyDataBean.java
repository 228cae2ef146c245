/*
 * Anchor notification bean for table anchor_notify, with type 5 as TYPE_ANCHOR.
 */
package com.youku.laifeng.messagesupport.model;

public final class AnchorNotifyDataBean extends NotifyDataBean{

    public final static String TABLE_NAME = "anchor_notify";

    public int type = 5;
}
