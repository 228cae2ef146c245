/*
 * Checks the older pages' room entry against a local gateway. The shared enter helper serves a
 * token, the given room answer and a show-status answer for room 5. It then calls
 * enterRoomById("77") from a plain Activity, waits for a started page and checks that the request
 * carried aid=77. It returns the started intent, or null when nothing started. One test expects
 * GarbetoLiveActivity with room id 5, and the other expects no page for a FAILED answer. The
 * @After method resets the token, back-end, sign-in and last link.
 */
package com.youku.crazytogether.app.components.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.laifeng.personalpage.LocalGateway;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older pages' room entry: asks the back-end for the anchor's room and opens the room it answers. */
@RunWith(RobolectricTestRunner.class)
public class EnterLiveRoomWrapperUtilTest {

    /**
     * The saved token is overwritten with empty values so the next test's app starts with none.
     */
    @After
    public void restoreBackEnd() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.forgetLastLink();
    }

    /**
     * Returns the intent of the page started by the entry, or null. For a refused entry no page
     * starts, so the wait ends without one and the method returns null.
     */
    private Intent enter(String answer) throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/room/get", answer);
            // The show-status path holds room 5, the id both room answers name, so the entry can
            // go on to check that room.
            gateway.answers.put("/room/5/show_status/v1", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"type\":0}}}");
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            // the app takes one link a second from its start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The entry asks for the anchor's room by anchor id 77.
            new EnterLiveRoomWrapperUtil(page).enterRoomById("77");
            // peek leaves the recorded intent in place, so getNextStartedActivity below still
            // returns it.
            LocalGateway.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
            // The request is checked in both tests, so a refused entry must also have asked with
            // aid=77.
            assertTrue(gateway.requests.get("/v1/room/get").contains("aid=77"));
            return shadowOf(page).getNextStartedActivity();
        }
    }

    @Test
    public void opensTheAnsweredRoom() throws Exception {
        Intent room = enter("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"room\":{\"id\":5}}}}");
        assertNotNull(room);
        assertEquals(GarbetoLiveActivity.class.getName(), room.getComponent().getClassName());
        // The extra is compared as a string, so the test holds whether it is stored as a number or
        // as text.
        assertEquals("5", String.valueOf(room.getExtras().get("intent.room.id")));
    }

    @Test
    public void aRefusedEntryOpensNothing() throws Exception {
        // A room in the data does not matter when the code is FAILED. No page is opened.
        assertNull(enter("{\"response\":{\"code\":\"FAILED\",\"message\":\"closed\",\"data\":{\"room\":{\"id\":5}}}}"));
    }
}
