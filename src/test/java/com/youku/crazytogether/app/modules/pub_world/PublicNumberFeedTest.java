/*
 * Opens the followed public numbers' activity against a gateway that serves FEED, and idles the
 * main looper on each poll until the post text appears. The first test checks the shown names,
 * post text and live title, and the first-page query. The second calls onRefresh on the page's
 * fragment and checks that the next query carries cursors taken from the shown feed. Each test
 * closes the activity through its lifecycle before the gateway closes.
 */
package com.youku.crazytogether.app.modules.pub_world;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.module.ugc.attention.activity.MyAllPublicNumberAttentionActivity;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The public numbers' post page lists the posts and live rooms of the followed public numbers from the back-end. */
@RunWith(RobolectricTestRunner.class)
public class PublicNumberFeedTest {

    /**
     * items holds two groups: a live room (dataT 14, aid 9, title "late talk") and a post (dataT
     * 15, fid "21", content "tonight on air"). The refresh test expects anchorIds=9 from the
     * room's aid, fid=21 from the post and timestamp=1700000000 from the feed.
     */
    static final String FEED = "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"freshNo\":0,\"anchroNo\":2,"
            + "\"hasNext\":false,\"timestamp\":1700000000,\"items\":[[{\"dataT\":14,\"aid\":9,\"nn\":\"Night radio\",\"showing\":true,"
            + "\"link\":\"lf://room/3301\",\"online\":12,\"city\":0,\"bt\":\"late talk\"}],"
            + "[{\"dataT\":15,\"type\":1,\"bid\":11,\"fid\":\"21\",\"aid\":\"123\",\"nn\":\"City radio\",\"furl\":\"\",\"tt\":0,"
            + "\"content\":\"tonight on air\",\"cn\":0,\"cs\":[]}]]}}}";

    @After
    public void tearDown() {
        // Clears the token that the page fetched from /v1/token/tr.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.signOut();
        AppTestState.newEventBus();
    }

    @Test
    public void thePageListsTheFollowedNumbersPostsAndLiveRooms() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/square/my_as_feed", FEED);
            ActivityController<MyAllPublicNumberAttentionActivity> opened =
                    Robolectric.buildActivity(MyAllPublicNumberAttentionActivity.class).setup();
            View page = opened.get().getWindow().getDecorView();
            // Idling inside the poll lets the work that the answer posts to the main thread run
            // while the test waits.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "tonight on air") != null;
            });
            assertNotNull(LocalGateway.withText(page, "City radio"));
            assertNotNull(LocalGateway.withText(page, "Night radio"));
            assertNotNull(LocalGateway.withText(page, "late talk"));
            String asked = gateway.requests.get("/v1/square/my_as_feed");
            // With nothing shown yet, the first request asks for page 1 with fid -1.
            assertTrue(asked, asked.contains("pageNo=1") && asked.contains("fid=-1"));
            // Pause, stop and destroy take the activity to the end of its lifecycle while the
            // gateway is still open.
            opened.pause().stop().destroy();
        }
    }

    @Test
    public void aRefreshAfterTheFirstPageSendsTheCursorsOfWhatItShows() throws Exception {
        try (LocalGateway gateway = new LocalGateway(77, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/square/my_as_feed", FEED);
            ActivityController<MyAllPublicNumberAttentionActivity> opened =
                    Robolectric.buildActivity(MyAllPublicNumberAttentionActivity.class).setup();
            View page = opened.get().getWindow().getDecorView();
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return LocalGateway.withText(page, "tonight on air") != null;
            });
            MyAllPublicNumberAttentionFragment feed = (MyAllPublicNumberAttentionFragment)
                    opened.get().getSupportFragmentManager().findFragmentById(R.id.lf_fragment_myattention);
            // the timely refresh asks the shown feed again: the last post's id and the live rooms shown above it
            feed.onRefresh();
            // The gateway's entry for a path holds the latest request, so waiting for fid=21 waits
            // for the refresh and not the first load.
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                String asked = gateway.requests.get("/v1/square/my_as_feed");
                return asked.contains("fid=21");
            });
            String asked = gateway.requests.get("/v1/square/my_as_feed");
            assertTrue(asked, asked.contains("anchorIds=9") && asked.contains("timestamp=1700000000"));
            opened.pause().stop().destroy();
        }
    }
}
