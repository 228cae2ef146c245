/*
 * Resets LocalNotifyManager's static instance, gets the manager for an activity, sets an attention
 * count of 2 and calls UpdateNotifyWhenFinish(2). Both tests then search the shadow AlarmManager's
 * scheduled alarms for one whose saved intent has the ALARM_VISTOR_DAILAY action. The first test
 * hands that intent straight to the receiver and reads notification 1. The second checks that the
 * alarm is still set after the first activity released the manager and a second activity asked for
 * it.
 */
package com.youku.crazytogether.app.modules.push.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The local reminders: the visitor's daily alarm that the home screen sets for the followed anchors reaches the
 * receiver, which shows its reminder while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotifyBroadReceiverTest {

    @After
    public void forgetTheScreen() {
        // the manager keeps the first screen that asked it
        ReflectionHelpers.setStaticField(LocalNotifyManager.class, "instance", null);
    }

    @Test
    public void theVisitorsDailyAlarmShowsItsReminderWhileTheAppIsAway() {
        // Cleared here too, so the test does not depend on a manager left by whatever ran before.
        ReflectionHelpers.setStaticField(LocalNotifyManager.class, "instance", null);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonSettingRecode.getInstance().setAttentionCount(2);
        LocalNotifyManager.getInstance(home).UpdateNotifyWhenFinish(2);

        Intent daily = null;
        // The loop keeps the last matching intent; if none matches, daily stays null when it
        // reaches the receiver.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (LocalNotifyManager.ALARM_VISTOR_DAILAY.equals(fired.getAction())) {
                daily = fired;
            }
        }
        // The receiver is called directly with the alarm's intent instead of waiting for the alarm
        // to go off.
        new LocalNotifyBroadReceiver().onReceive(home.getApplicationContext(), daily);

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is expected under notification id 1.
        Notification note = shadowOf(manager).getNotification(1);
        assertEquals("今天不一起来疯狂一下？", String.valueOf(note.extras.get(Notification.EXTRA_TEXT)));
    }

    @Test
    public void aHomeScreenOpenedAfterTheFirstClosedSetsTheVisitorsDailyAlarm() {
        ReflectionHelpers.setStaticField(LocalNotifyManager.class, "instance", null);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // The first activity asks for the manager and releases it before the home activity asks.
        LocalNotifyManager.getInstance(first).release(first);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonSettingRecode.getInstance().setAttentionCount(2);
        LocalNotifyManager.getInstance(home).UpdateNotifyWhenFinish(2);

        boolean daily = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // OR-ing the matches makes any matching alarm count, wherever it sits in the list.
            daily |= LocalNotifyManager.ALARM_VISTOR_DAILAY.equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(daily);
    }
}
