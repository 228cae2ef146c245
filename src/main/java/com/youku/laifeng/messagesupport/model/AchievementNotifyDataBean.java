/*
 * Achievement notification bean for table Achievement_notify, with type 2 as TYPE_ACHIEVEMENT.
 */
package com.youku.laifeng.messagesupport.model;

public final class AchievementNotifyDataBean extends  NotifyDataBean {

    public final static String TABLE_NAME = "Achievement_notify";

    public int type = 2;
}
