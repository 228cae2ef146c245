/*
 * Gift notification bean for table gift_notify, with type 1 as TYPE_GIFT.
 */
package com.youku.laifeng.messagesupport.model;

public final class GiftNotifyDataBean extends NotifyDataBean {

    public final static String TABLE_NAME = "gift_notify";

    public int type = 1;
}
