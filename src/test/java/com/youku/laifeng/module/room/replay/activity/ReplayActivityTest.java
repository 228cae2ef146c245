/*
 * Drives ReplayActivity through the protocol router under Robolectric. A LocalGateway answers the
 * replay detail, a two-segment playlist and a one-file chat log, and the tests check when the chat
 * line appears, both signed in and signed out. Two more tests check the routed intent and the page
 * closing when no back-end answers, and a MessagePool window check. Playback and chat loading run
 * partly on real background threads and partly on the main looper's virtual clock, so the tests
 * alternate Thread.sleep with idleFor. AppTestState's local-server and link settings are shared
 * and are reset after each test.
 */
package com.youku.laifeng.module.room.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.youku.laifeng.baselib.support.AppTestState;
import java.time.Duration;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.replay.util.MessagePool;
import com.youku.laifeng.personalpage.LocalGateway;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A past show, opened from its replay link ("lf://replay/<id>?rt=<room type>") through the protocol router. */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    /**
     * Runs after every test, so the local server set by serveTheShow and the remembered link do
     * not carry into the next test's routing.
     */
    @After
    public void forgetLastLink() {
        AppTestState.forgetLastLink();
        AppTestState.restoreBackEnd();
    }

    /**
     * Returns the started ReplayActivity, already through setup, that is created, started and
     * resumed. It fails at assertNotNull if the router started nothing for the link.
     */
    private ReplayActivity openReplay(String link) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the router takes one jump a second, counted from the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The router calls startActivity on the host. Robolectric only records that intent, so the
        // page is built by hand from the recorded intent below.
        AppProtocolManager.jumpActivityByProtocol(host, link);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(ReplayActivity.class, next).setup().get();
    }

    /**
     * Searches the view tree depth first for a TextView that contains the text. isShown needs the
     * view and all its ancestors to be visible, so a line inside a hidden chat box does not count.
     * A non-group view runs the loop zero times. An empty text matches any shown TextView, because
     * contains("") is true.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The show's answers: its replay data, video and chat file. */
    private static void serveTheShow(LocalGateway gateway) {
        // a debug build, with its http setting on this machine's server
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Points the app's back-end calls at the gateway's port. The @After method puts the
        // setting back.
        AppTestState.useLocalServer(gateway.port());
        String base = "http://127.0.0.1:" + gateway.port();
        // The detail answer is keyed by its API name. dataId 123 matches the link's id. roomId 77
        // and screenId 5 build the chat index path /replay/message/77/5, and replayUrl leads to
        // the playlist below.
        gateway.answers.put("mtop.youku.laifeng.feed.detail.get", "{\"dataId\":123,\"dataType\":14,\"roomId\":77,"
                + "\"screenId\":5,\"pubYid\":9,\"pubName\":\"anchor\",\"replayUrl\":\"" + base + "/replay/5.m3u8\"}");
        // the show's video: two segments of 10 s
        gateway.answers.put("/replay/5.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n0.ts\n#EXTINF:10.0,\n1.ts\n#EXT-X-ENDLIST\n");
        // its chat, in one file: a message 3.2 s after the show's start
        gateway.answers.put("/replay/message/77/5", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"roomId\":77,"
                + "\"screenId\":5,\"screenStartTime\":1000000,\"files\":[{\"fileUrl\":\"" + base + "/replay/5-1.txt\",\"fileOrder\":1,"
                + "\"startTime\":1000000,\"endTime\":1020000}]}}}");
        // Each chat line starts with its time in milliseconds, followed by the JSON message. Here
        // 1003200 minus the screen start 1000000 gives 3200 ms, which is 3.2 s into the show. The
        // file's span of 1000000 to 1020000 covers 20 s, the same as the two 10 s segments.
        gateway.answers.put("/replay/5-1.txt", "1003200{\"name\":\"chatMessage\",\"args\":[{\"roomid\":\"77\",\"body\":{\"i\":\"5\","
                + "\"n\":\"viewer\",\"m\":\"hello from the show\",\"l\":\"1\"}}]}\n");
    }

    @Test
    public void theReplayShowsItsChatMessagesWhenThePlayerReachesThem() throws Exception {
        // try-with-resources closes the gateway even when an assertion fails.
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            serveTheShow(gateway);

            ReplayActivity replay = openReplay("lf://replay/123?rt=1");
            // the video is opened half a second after the page is filled, and is prepared with its length
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            SeekBar progress = replay.findViewById(R.id.sb_player_progress);
            // The seek bar's max is the duration in milliseconds once the player is prepared: 10.0
            // + 10.0 s gives 20000. The wait polls because preparation happens off the main
            // thread.
            LocalGateway.waitUntil(() -> progress.getMax() == 20000);
            assertEquals(20000, progress.getMax());
            View chat = replay.findViewById(R.id.chatBox);
            // The real sleep lets background loading of the chat file finish, and the short idle
            // then runs what it posted. Virtual playback time is still under 3.2 s here, so the
            // message must not be shown yet.
            Thread.sleep(1200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(shows(chat, "hello from the show"));

            // 3.3 s into the show
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
            // Sleeping again and idling after the 3200 ms advance lets the dispatch compare the
            // now later position with the message's 3.2 s.
            Thread.sleep(1200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(shows(chat, "hello from the show"));
            // The page is still open, so no error path closed it during loading.
            assertFalse(replay.isFinishing());
        }
    }

    @Test
    public void aSignedOutViewerSeesTheShowAndItsChat() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            // Signing out comes before the page opens, so the page loads with no user.
            AppTestState.signOut();
            serveTheShow(gateway);

            ReplayActivity replay = openReplay("lf://replay/123?rt=1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            SeekBar progress = replay.findViewById(R.id.sb_player_progress);
            LocalGateway.waitUntil(() -> progress.getMax() == 20000);
            // The publisher id 9 comes from pubYid. The search covers the whole decor view, not
            // only the chat box.
            assertTrue(shows(replay.getWindow().getDecorView(), "来疯号:9"));
            Thread.sleep(1200);
            // A single 3300 ms advance replaces the first test's 3200 + 100 split. It still
            // carries playback past the message's 3.2 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
            Thread.sleep(1200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(shows(replay.findViewById(R.id.chatBox), "hello from the show"));
        }
    }

    @Test
    public void replayLinkOpensTheReplayPageOfThatShow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the router takes one jump a second, counted from the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppProtocolManager.jumpActivityByProtocol(host, "lf://replay/123?rt=1");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        // The router chose ReplayActivity from the link's "replay" host.
        assertEquals(ReplayActivity.class.getName(), next.getComponent().getClassName());
        // The id from the link's path travels as a string extra, not a number.
        assertEquals("123", next.getStringExtra("intent.replay.data.id"));

        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, next).setup().get();
        // Idling runs the work posted during create, including the failed detail request and its
        // close.
        shadowOf(Looper.getMainLooper()).idle();
        // The views exist even though the page finishes, because its layout was set during create.
        assertNotNull(replay.findViewById(R.id.watcherView));
        assertNotNull(replay.findViewById(R.id.sb_player_progress));
        // the show's replay data comes from the back-end, which is not here: the gateway answers a
        // network error and the page says so and closes
        assertTrue(replay.isFinishing());
    }

    @Test
    public void aPoolHoldingOneWindowHoldsTheTimesOfThatWindow() {
        // MessagePool's state is static and shared across tests. ST is saved here and restored,
        // together with a clear, at the end.
        long start = MessagePool.ST.get();
        MessagePool.clear();
        MessagePool.ST.set(0);
        MessagePool.offer(100, "{}");
        MessagePool.offerLast();
        // 200 is later than the only offered time, 100. After offerLast it still counts as inside
        // the pool's one window.
        assertTrue(MessagePool.isInPool(200));
        MessagePool.clear();
        MessagePool.ST.set(start);
    }
}
