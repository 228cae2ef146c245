/*
 * Service notification bean for table service_notify; unlike most siblings it declares no type.
 */
package com.youku.laifeng.messagesupport.model;

public final class ServiceNotifyDataBean extends NotifyDataBean {

    public final static String TABLE_NAME = "service_notify";

}
