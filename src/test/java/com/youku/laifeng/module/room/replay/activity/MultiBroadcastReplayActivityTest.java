/*
 * Tests of the multi-anchor room's replay, opened with replay id 55. The gateway's replay info
 * names room 77, screen 5 and a replay URL. The activity then asks for /replay/message/77/5 and,
 * after a delay, plays the video. The last test adds a ten-second playlist and a message file with
 * one timed chat line, and checks that the line reaches the bullet comments only at its time. The
 * controller field lets @After take the activity down before the back-end is restored.
 */
package com.youku.laifeng.module.room.replay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.imareawidget.common.danmu.Danmu;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.playerwidget.controller.ReplayerController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The multi-anchor room's replay, opened with the replay id that the replay pages take (ReplayIntent.REPLAY_ID). */
@RunWith(RobolectricTestRunner.class)
public class MultiBroadcastReplayActivityTest {

    /**
     * Set by each test that builds the activity, so leave() can run pause, stop and destroy on it.
     */
    private ActivityController<MultiBroadcastReplayActivity> controller;

    @After
    public void leave() {
        // Null when a test fails before building the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppTestState.restoreBackEnd();
    }

    @Test
    public void theReplayLoadsItsShowAndItsMessagesAndPlaysTheShow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            String base = "http://127.0.0.1:" + gateway.port();
            gateway.answers.put("/v1/replay/55/get_replay_info", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{"
                    + "\"room\":{\"id\":77,\"type\":9},\"replay\":{\"screenId\":5,\"uv\":3,\"replayUrl\":\"" + base + "/replay/5.flv\"},"
                    + "\"anchor\":{\"id\":9,\"nickName\":\"anchor\",\"faceUrl\":\"\"},\"user\":{\"id\":1001,\"nickName\":\"me\"}}}}");
            // The message index starts the screen at 1000000 and lists no files.
            gateway.answers.put("/replay/message/77/5", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"roomId\":77,"
                    + "\"screenId\":5,\"screenStartTime\":1000000,\"files\":[]}}}");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastReplayActivity.class)
                    .putExtra("intent.replay.data.id", "55");
            controller = Robolectric.buildActivity(MultiBroadcastReplayActivity.class, intent).setup();
            MultiBroadcastReplayActivity replay = controller.get();
            assertNotNull(replay.findViewById(R.id.replayVideoView));
            // the show's answer asks for its messages, and half a second later its video plays
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/replay/message/77/5"));
            // 600 ms of looper time passes the half-second delay before playback, with room to
            // spare.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            ReplayerController player = ReflectionHelpers.getField(replay, "playerController");
            LocalGateway.waitUntil(player::isPlaying);
            assertTrue(gateway.requests.containsKey("/replay/message/77/5"));
            assertTrue(player.isPlaying());
            assertFalse(replay.isFinishing());
        }
    }

    @Test
    public void aTapOnTheAnchorWhileTheShowIsStillComingIsTakenWithoutACrash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastReplayActivity.class)
                .putExtra("intent.replay.data.id", "55");
        controller = Robolectric.buildActivity(MultiBroadcastReplayActivity.class, intent).setup();
        MultiBroadcastReplayActivity replay = controller.get();

        // Uses no gateway, so the replay info has not arrived. performClick returns true only when
        // a click listener ran, and the test passes if that happens without a crash.
        assertTrue(replay.findViewById(R.id.anchorIcon).performClick());
    }

    @Test
    public void aMessageOfTheShowsMessageFileReachesTheBulletCommentsAtItsTimeInTheShow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            String base = "http://127.0.0.1:" + gateway.port();
            gateway.answers.put("/v1/replay/55/get_replay_info", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{"
                    + "\"room\":{\"id\":77,\"type\":9},\"replay\":{\"screenId\":5,\"uv\":3,\"replayUrl\":\"" + base + "/replay/5.m3u8\"},"
                    + "\"anchor\":{\"id\":9,\"nickName\":\"anchor\",\"faceUrl\":\"\"},\"user\":{\"id\":1001,\"nickName\":\"me\"}}}}");
            // a ten-second show; a viewer's chat message two seconds into it
            gateway.answers.put("/replay/5.m3u8", "#EXTM3U\n#EXTINF:10.0,\n5-0.ts\n#EXT-X-ENDLIST\n");
            // One message file covers 1000000 to 1010000, the same ten seconds as the playlist.
            gateway.answers.put("/replay/message/77/5", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"roomId\":77,"
                    + "\"screenId\":5,\"screenStartTime\":1000000,\"files\":[{\"fileUrl\":\"" + base + "/replay/5-1.txt\",\"fileOrder\":1,"
                    + "\"startTime\":1000000,\"endTime\":1010000}]}}}");
            // The line is a timestamp followed by the event JSON. 1002000 − 1000000 = 2000, which
            // places it two seconds into the show.
            gateway.answers.put("/replay/5-1.txt", "1002000{\"name\":\"chatMessage\",\"args\":[{\"body\":{\"m\":\"hello\",\"n\":\"viewer\",\"i\":3}}]}\n");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastReplayActivity.class)
                    .putExtra("intent.replay.data.id", "55");
            controller = Robolectric.buildActivity(MultiBroadcastReplayActivity.class, intent).setup();
            MultiBroadcastReplayActivity replay = controller.get();
            // Waits until the message file itself has been fetched, not just the index.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/replay/5-1.txt"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            ReplayerController player = ReflectionHelpers.getField(replay, "playerController");
            // 10000 ms comes from the playlist's single #EXTINF:10.0 segment.
            LocalGateway.waitUntil(() -> player.isPlaying() && player.getDuration() == 10000);
            assertEquals(10000, player.getDuration());
            // Reaches the comment list through three private fields: imAreaWidget, then
            // mController, then mDanmus.
            List<Danmu> comments = ReflectionHelpers.getField(ReflectionHelpers.getField(
                    ReflectionHelpers.getField(replay, "imAreaWidget"), "mController"), "mDanmus");
            // After about one second the show is short of the message's 2000 ms mark, so no
            // comment may appear yet.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(comments.isEmpty());

            // two seconds into the show the message comes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            // Polls because the comment is added asynchronously once playback reaches two seconds.
            LocalGateway.waitUntil(() -> !comments.isEmpty());
            assertEquals(1, comments.size());
            // The comment text is the sender's n, then " : ", then the message m.
            assertEquals("viewer : hello", comments.get(0).content.toString());
        }
    }
}
