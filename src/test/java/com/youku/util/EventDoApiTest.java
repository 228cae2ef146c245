package com.youku.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.sopcast.activity.SopCastRoomActivity;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.liblivehouse.control.activity.LiveRoomActivity;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The older room API (the app's getRoomAPI): a room link asks the room's show status, then the room, and opens the
 * anchor's own room for the signed-in anchor of a live room, else the oldest room, with the room's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDoApiTest {

    /**
     * Builds a room-88 answer whose anchor and user both have id 1001, the id passed to
     * LocalGateway. hasLive is spliced in as a string, so room("false") yields "hasLive":"false".
     */
    private static String room(String hasLive) {
        return "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"room\":{\"id\":\"88\",\"type\":\"1\"},"
                + "\"anchor\":{\"id\":\"1001\",\"nickName\":\"Mia\",\"hasLive\":\"" + hasLive + "\"},"
                + "\"user\":{\"id\":\"1001\",\"coins\":\"100\"}}}}";
    }

    /**
     * Fires a link with pos=3 from screen, then waits until from records a started activity, and
     * returns that intent.
     */
    private static Intent enter(ShadowActivity from, Activity screen) throws Exception {
        LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(screen, "lf://room/88?pos=3", 0);
        // getNextStartedActivity consumes each intent it returns, so the lambda stores the one it
        // got in this one-element array instead of fetching it again.
        Intent[] started = new Intent[1];
        LocalGateway.waitUntil(() -> (started[0] = from.getNextStartedActivity()) != null);
        // the room closes the waiting dialog once it shows
        WaitingProgressDialog.close();
        return started[0];
    }

    @Test
    public void aRoomLinkOpensTheAnchorsOwnLiveRoomElseTheOldestRoom() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try (LocalGateway backEnd = new LocalGateway(1001, "Mia")) {
            AppTestState.useLocalServer(backEnd.port());
            backEnd.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            backEnd.answers.put("/room/88/show_status/v1", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"isShow\":\"true\"}}}");
            // With hasLive true and the user being the anchor, the link must open
            // SopCastRoomActivity with the alive flag set.
            backEnd.answers.put("/v1/room/get", room("true"));
            ShadowActivity from = shadowOf(controller.get());

            Intent own = enter(from, controller.get());
            assertNotNull(own);
            assertEquals(SopCastRoomActivity.class.getName(), own.getComponent().getClassName());
            // The room JSON must reach the activity unchanged as an extra, and pos is taken from
            // the link's query, so it is 3 here.
            assertEquals(room("true"), own.getStringExtra("intent.data.come.in.room"));
            assertEquals("3", own.getStringExtra("intent.data.come.in.room.pos"));
            assertTrue(own.getBooleanExtra("intent.data.come.in.room.isalve", false));
            // requests records what the gateway received per path; the roomId=88 parameter comes
            // from the link's path segment.
            assertTrue(backEnd.requests.get("/v1/room/get").contains("roomId=88"));

            // Replacing the answer for the same path makes the anchor not live, so the same link
            // must now open LiveRoomActivity.
            backEnd.answers.put("/v1/room/get", room("false"));
            Intent oldest = enter(from, controller.get());
            assertNotNull(oldest);
            assertEquals(LiveRoomActivity.class.getName(), oldest.getComponent().getClassName());
            assertEquals(room("false"), oldest.getStringExtra("intent.data.come.in.room"));
        } finally {
            // Cleanup runs even when an assertion fails: it closes the dialog, switches the back
            // end back, signs out and takes the host activity through the end of its life.
            WaitingProgressDialog.close();
            AppTestState.restoreBackEnd();
            AppTestState.signOut();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aRoomLinkWithNoRoomNumberLeavesLaterRoomLinksWorking() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try (LocalGateway backEnd = new LocalGateway(1001, "Mia")) {
            AppTestState.useLocalServer(backEnd.port());
            backEnd.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            backEnd.answers.put("/room/88/show_status/v1", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"isShow\":\"true\"}}}");
            backEnd.answers.put("/v1/room/get", room("false"));
            // A link whose room segment is abc may throw NumberFormatException or may not. Either
            // way, the valid link that follows must still start an activity, so a failed link must
            // not leave the API stuck.
            try {
                LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(controller.get(), "lf://room/abc", 0);
            } catch (NumberFormatException expected) {
                // the link's room is no number
            }
            assertNotNull(enter(shadowOf(controller.get()), controller.get()));
        } finally {
            WaitingProgressDialog.close();
            AppTestState.restoreBackEnd();
            AppTestState.signOut();
            controller.pause().stop().destroy();
        }
    }
}
