/*
 * Drives the fans wall end to end against a local gateway. Entering the wall for anchor 123 from a
 * plain activity starts FanWallActivity, and the enter answer names room 9. Once the wall's list
 * stops refreshing, a click on the user-enter view must start LiveRoomActivity carrying the room
 * answer unchanged. Each back-end path used on the way gets a canned answer in gateway.answers,
 * and gateway.requests shows which paths were asked and with what. The finally block undoes the
 * shared state (waiting dialog, wall activity, back-end, sign-in, main-thread events) whether or
 * not an assertion failed.
 */
package com.youku.laifeng.fanswall.fansWallShow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.fanswall.fansWallShow.util.EnterFansWallUtil;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.control.activity.LiveRoomActivity;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The fans wall's way into the anchor's room: the room API asks the room's show status and the room, then opens it. */
@RunWith(RobolectricTestRunner.class)
public class FanWallRoomLinkTest {

    @Test
    public void theAnchorsRoomOpensThroughTheRoomApi() throws Exception {
        // Declared outside the try so the finally block can tear the wall activity down, but only
        // if it was built.
        ActivityController<FanWallActivity> opened = null;
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // Signs user 77 in before any request, matching the 77 and "me" the gateway was built
            // with.
            UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                    "token", "key", "yktk", -1);
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // The enter answer ties anchor 123 to roomId 9, and 9 is the id the later room calls
            // must use.
            gateway.answers.put("/v1/fw/enter", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"right\":1,\"role\":0,"
                    + "\"anchor\":{\"anchorId\":\"123\",\"roomId\":\"9\",\"nickName\":\"anchor\",\"faceUrl\":\"\"}}}}");
            // An empty first page, so the wall's list load can finish and isRefreshing can drop.
            gateway.answers.put("/v5/fw/fds", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"pageNo\":1,\"items\":[]}}}");
            gateway.answers.put("/room/9/show_status/v1", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"isShow\":\"true\"}}}");
            String room = "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"room\":{\"id\":\"9\",\"type\":\"1\"},"
                    + "\"anchor\":{\"id\":\"123\",\"nickName\":\"anchor\",\"hasLive\":\"false\"},\"user\":{\"id\":\"77\",\"coins\":\"0\"}}}}";
            // Kept in a variable because the test compares it with the intent extra character for
            // character.
            gateway.answers.put("/v1/room/get", room);
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            new EnterFansWallUtil(from).enterFansWall("123");
            // Polls the shadow's started-activity queue, since the wall starts only after the
            // gateway has answered.
            LocalGateway.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);

            // Builds the wall from the exact intent EnterFansWallUtil started, so that intent's
            // extras reach the activity.
            opened = Robolectric.buildActivity(FanWallActivity.class, shadowOf(from).getNextStartedActivity()).setup();
            FanWallActivity screen = opened.get();
            ShadowActivity wall = shadowOf(screen);
            // the room does not open while the wall's list loads
            LocalGateway.waitUntil(() -> !(boolean) ReflectionHelpers.getField(screen, "isRefreshing"));
            screen.findViewById(R.id.user_enter_id).performClick();
            Intent[] started = new Intent[1];
            // A one-slot array lets the lambda keep the intent it pulled off the queue, because a
            // lambda cannot assign a local variable.
            LocalGateway.waitUntil(() -> (started[0] = wall.getNextStartedActivity()) != null);

            assertNotNull(started[0]);
            assertEquals(LiveRoomActivity.class.getName(), started[0].getComponent().getClassName());
            // The whole room answer is passed to LiveRoomActivity under this extra key.
            assertEquals(room, started[0].getStringExtra("intent.data.come.in.room"));
            // Shows that the room id from the enter answer was sent, not the anchor id 123.
            assertTrue(gateway.requests.get("/v1/room/get").contains("roomId=9"));
        } finally {
            WaitingProgressDialog.close();
            if (opened != null) {
                // Runs the wall through pause, stop and destroy so it does not linger into later
                // tests.
                opened.pause().stop().destroy();
            }
            AppTestState.restoreBackEnd();
            AppTestState.signOut();
            AppTestState.resumeMainThreadEvents();
        }
    }
}
