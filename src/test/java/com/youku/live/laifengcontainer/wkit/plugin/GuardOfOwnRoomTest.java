/*
 * Signs in user 1001 and has LocalGateway answer the room-info call with a room whose anchor is
 * also 1001, so the viewer is the room's own anchor. The test sets the room activity up, waits for
 * its user-info request, then sleeps and idles for about a second. It posts the guard button's buy
 * event. It then checks that a shown toast with a custom view carries the fixed own-guard tip, and
 * that no activity was started. The gateway closes at the end of the try-with-resources block, and
 * @After signs out and ends the activity.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The room's guard button, tapped by the room's own anchor: the room says that one cannot buy one's own guard. */
@RunWith(RobolectricTestRunner.class)
public class GuardOfOwnRoomTest {

    private ActivityController<GarbetoLiveActivity> controller;

    @After
    public void leaveTheRoom() {
        AppTestState.signOut();
        if (controller != null) {
            // Takes the activity through pause, stop and destroy after each test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theAnchorCannotBuyAGuardOfHisOwnRoom() throws Exception {
        // Both AppTestState calls run before the gateway and the room are set up.
        AppTestState.watchActivities();
        AppTestState.newEventBus();
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            String login = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"1001\",\"ytid\":\"1001\",\"ul\":\"1\","
                    + "\"nickName\":\"me\",\"faceUrl\":\"\",\"nobleLevel\":\"0\",\"userHeadFrameIcon\":\"\"}}}";
            UserInfo.getInstance().updateUserInfo(login, "token", "secret", "yktk", -1);
            UserInfo.getInstance().saveUserInfo(login, UrlConfig.getInstance().loginUrl);
            // The anchor's id, 1001, equals the signed-in user's id, which makes the viewer the
            // anchor of this room.
            gateway.answers.put("mtop.youku.laifeng.live.center.room.info",
                    "{\"room\":{\"id\":12345,\"screenId\":2,\"type\":1,\"liveStatus\":1,\"startTime\":0},\"anchor\":{\"id\":1001,\"nickName\":\"me\",\"faceUrl\":\"\"}}");
            // The user-info API answers an empty object; its request is what the wait below
            // watches for.
            gateway.answers.put("mtop.garbeto.com.center.user.info.get", "{}");
            controller = Robolectric.buildActivity(GarbetoLiveActivity.class, new Intent().putExtra("intent.room.id", "12345")).setup();
            // The room counts as loaded once the gateway has received its user-info request.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("mtop.garbeto.com.center.user.info.get"));
            // Twenty rounds of 50 ms sleep and main-looper idling give any remaining loading work
            // about a second to finish.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // the guard button's tap
            EventBus.getDefault().post(new LiveRoomEvents.LaunchBuyGuardEvent());
            shadowOf(Looper.getMainLooper()).idle();
            // the room's tip (a toast with its own view) on the room's screen
            boolean tip = false;
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                // A toast counts only if it has a custom view and withText finds the tip text in
                // it, returning non-null. Once any toast matches, the |= keeps the flag true.
                tip |= toast.getView() != null && LocalGateway.withText(toast.getView(), "无法购买自己的守护") != null;
            }
            assertTrue(tip);
            // No activity may start, so tapping the guard button opens no purchase page for the
            // anchor.
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        }
    }
}
