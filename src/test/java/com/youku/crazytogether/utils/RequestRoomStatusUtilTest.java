package com.youku.crazytogether.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.liblivehouse.control.activity.LiveRoomActivity;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The oldest shell's room status check asks the back-end for the link's room and opens a live room's link through the older room API. */
@RunWith(RobolectricTestRunner.class)
public class RequestRoomStatusUtilTest {

    @After
    public void restoreBackEnd() {
        // Overwrites the older client's saved token with empty values, so the next test does not
        // reuse t1.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        // the room API's waiting dialog, which the room closes once it shows
        WaitingProgressDialog.close();
    }

    @Test
    public void aLiveRoomOpensItsLink() throws Exception {
        // try-with-resources closes the gateway even when an assertion fails.
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            // This is the token answer that the older client's requests can pick up.
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // isShow "true" is what makes this a live room, the case in which the link is opened.
            gateway.answers.put("/room/5/show_status/v1",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"isShow\":\"true\",\"roomKickOut\":\"false\"}}}");
            // Room id 5 and anchor "77" match the link's room and the anchor id passed to request.
            gateway.answers.put("/v1/room/get", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"room\":{\"id\":5},\"anchor\":{\"id\":\"77\"}}}}");
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            new RequestRoomStatusUtil(page).request("lf://room/5", "77");
            // The status request and the room start happen off the test thread, so the test waits
            // until a started intent is recorded.
            LocalGateway.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
            assertTrue(gateway.requests.containsKey("/room/5/show_status/v1"));
            // get (unlike the peek above) takes the intent off the recorded list.
            Intent room = shadowOf(page).getNextStartedActivity();
            assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
            // The room data extra is JSON that must carry the room's id 5.
            assertTrue(room.getStringExtra("intent.data.come.in.room").contains("\"id\":5"));
        }
    }
}
