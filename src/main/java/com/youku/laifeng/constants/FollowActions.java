package com.youku.laifeng.constants;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcast actions of the follow reminders; NotifyKeepAlarmReceiver turns the keep-alive one into a NotifyKeepAlarmEvent.
 * A follow change is broadcast with the anchor's id and whether it is now followed; the timeline rows of that anchor
 * show it.
 */
public class FollowActions {

    public static final String ACTION_NOTIFY_KEEP_ALIVE = "com.youku.laifeng.action.NOTIFY_KEEP_ALIVE";

    public static final String ACTION_ATTENTION_CHANGED = "com.youku.laifeng.action.ATTENTION_CHANGED";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_ATTENTIONED = "attentioned";

    public static void notifyAttentionChanged(Context context) {
        context.sendBroadcast(new Intent(ACTION_ATTENTION_CHANGED));
    }
}
