/*
 * Feeds a push intent to TaobaoIntentService under Robolectric and reads what the
 * NotificationManager shadow recorded. Whether the app counts as in front is set through the
 * shadow ActivityManager's process list. The push helper builds the intent from an id and a JSON
 * body. The first test checks the notification's title and the splash intent behind its tap; the
 * second checks that nothing is posted while this package's process is foreground.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.youku.crazytogether.app.modules.splash.activity.SplashscreenActivity;

import com.youku.laifeng.baselib.support.AppTestState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A push that reaches the app in the background becomes a notification that opens the app at the push's link. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static Intent push(String body) {
        return new Intent().putExtra("id", "m1").putExtra("body", body);
    }

    private static NotificationManager notifications() {
        // The shadow of this manager records the posted notifications that both tests inspect.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void forgetLastLink() {
        // Forgetting the last link after each test keeps a link handled here from affecting the
        // next test.
        AppTestState.forgetLastLink();
    }

    @Test
    public void aPushNotificationOpensTheSplashAtItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        // With an empty process list the app is not seen as foreground, so the push is shown.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        String body = "{\"pushType\":\"nm\",\"title\":\"Hello\",\"content\":\"A message\",\"link\":\"lf://messagecenter\",\"actiontype\":4}";
        Robolectric.buildIntentService(TaobaoIntentService.class, push(body)).create().handleIntent();
        // Idling the main looper runs the work the service posts to it before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(shown).getContentTitle().toString());
        // The content intent's saved Intent targets the splash screen and carries the push's link
        // as start-action-external and actiontype 4 as start-action-type.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashscreenActivity.class.getName(), click.getComponent().getClassName());
        assertEquals("lf://messagecenter", click.getStringExtra("start-action-external"));
        assertEquals(4, click.getIntExtra("start-action-type", -1));
    }

    @Test
    public void aPushIsNotShownWhileTheAppIsInFront() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Marking this package's process IMPORTANCE_FOREGROUND is what keeps the notification from
        // being posted.
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(front));
        Robolectric.buildIntentService(TaobaoIntentService.class, push("{\"pushType\":\"nm\",\"title\":\"Hello\"}")).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
