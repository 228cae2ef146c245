package com.youku.laifeng.constants;

/**
 * Broadcast actions of the follow reminders; NotifyKeepAlarmReceiver turns the keep-alive one into a NotifyKeepAlarmEvent.
 */
public class FollowActions {

    public static final String ACTION_NOTIFY_KEEP_ALIVE = "com.youku.laifeng.action.NOTIFY_KEEP_ALIVE";
}
