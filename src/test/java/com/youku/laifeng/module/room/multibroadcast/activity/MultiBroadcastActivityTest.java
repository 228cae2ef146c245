/*
 * Robolectric tests of the multi-anchor room. Most are backed by LocalGateway, whose answers map
 * gives canned bodies by path and whose requests map records what was asked. The gateway serves
 * room info, a mic list and widgets; the room then fetches the anchor's stream list from the URL
 * inside the mic entry and plays the flv stream it finds there. Tests push IM and app-state events
 * on EventBus, then poll the player, views and recorded requests. restoreBackEnd runs after every
 * test to undo useLocalServer.
 */
package com.youku.laifeng.module.room.multibroadcast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.playerwidget.controller.MultiPlayerController;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The multi-anchor room, opened with the room id a room entry carries (EnterRoomLogic's extra names). */
@RunWith(RobolectricTestRunner.class)
public class MultiBroadcastActivityTest {

    /**
     * Uses no gateway and checks only that the layout and player view come up without the room
     * finishing.
     */
    @Test
    public void roomOpensWithItsBarsAndPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastActivity.class)
                .putExtra("intent.room.id", "1001");
        MultiBroadcastActivity room = Robolectric.buildActivity(MultiBroadcastActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(room.findViewById(R.id.topbar));
        assertNotNull(room.findViewById(R.id.bottomBar));
        assertNotNull(room.findViewById(R.id.uVideoView));
        assertFalse(room.isFinishing());
    }

    /**
     * Runs even when a test throws, so a failed test does not leave the app pointed at a closed
     * local server.
     */
    @After
    public void restoreBackEnd() {
        AppTestState.restoreBackEnd();
    }

    /**
     * Builds one mic entry as JSON whose quotes are backslash-escaped, because it sits inside the
     * string value of "mcs" and also inside event bodies. For example, mic(8, 1, url) gives u 8, n
     * "anchor8", uk "k8", ln "s8", st 1 and psun url.
     */
    private static String mic(long anchor, int live, String streams) {
        return "{\\\"mu\\\":{\\\"u\\\":" + anchor + ",\\\"n\\\":\\\"anchor" + anchor + "\\\"},\\\"ms\\\":{\\\"st\\\":" + live + ",\\\"u\\\":" + anchor
                + ",\\\"uk\\\":\\\"k" + anchor + "\\\",\\\"ln\\\":\\\"s" + anchor + "\\\",\\\"psun\\\":\\\"" + streams + "\\\"},\\\"me\\\":{\\\"d\\\":1}}";
    }

    @Test
    public void aLiveRoomPlaysItsAnchorsStreamsAndAnEndedRoomShowsItsEnd() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            AppTestState.useLocalServer(gateway.port());
            String base = "http://127.0.0.1:" + gateway.port();
            // The room info names room 1001 with status 1, anchor 8 as master, and a gate on the
            // gateway.
            gateway.answers.put("/room/1001/get_room_info/v2", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{"
                    + "\"owner\":{\"id\":7,\"nickName\":\"owner\",\"faceUrl\":\"\"},\"master\":{\"id\":8,\"nickName\":\"anchor8\",\"faceUrl\":\"\"},\"user\":{\"id\":1001},"
                    + "\"room\":{\"id\":1001,\"name\":\"room\",\"status\":1,\"gate\":\"" + base + "/gate\"},\"screen\":{\"id\":5},"
                    + "\"roomUser\":{},\"livehouseConfView\":{\"headPic\":\"\"}}}}");
            // "mcs" is a string holding a one-element array: anchor 8 with st 1 and its stream
            // list at /streams/8.
            gateway.answers.put("/room/1001/get_mic_info_v2", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{"
                    + "\"mcs\":\"[" + mic(8, 1, base + "/streams/8") + "]\"}}}");
            gateway.answers.put("/room/1001/widget/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"widgets\":[]}}}");
            // Stream lists for both anchors 8 and 9 are served up front, so the later mic change
            // finds its list. Each list holds one "AV" Flv stream at /live/<anchor>.flv.
            for (int anchor = 8; anchor <= 9; anchor++) {
                gateway.answers.put("/streams/" + anchor, "{\"Code\":\"Success\",\"HttpFlv\":[{\"AV\":\"AV\",\"Format\":\"Flv\","
                        + "\"Definition\":1,\"Url\":\"" + base + "/live/" + anchor + ".flv\"}]}");
            }

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastActivity.class)
                    .putExtra("intent.room.id", "1001");
            MultiBroadcastActivity room = Robolectric.buildActivity(MultiBroadcastActivity.class, intent).setup().get();
            // The controller is a private field, so it is read by reflection in order to ask it
            // whether it is playing.
            MultiPlayerController player = ReflectionHelpers.getField(room, "playerController");
            // the first anchor's stream plays: its first frame takes the loading view and the video's mask away
            View mask = room.findViewById(R.id.uVideoMaskView);
            // All three conditions must hold together: the list was asked for, the player runs,
            // and the first frame has hidden the mask.
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/streams/8") && player.isPlaying() && mask.getVisibility() == View.GONE);
            assertTrue(player.isPlaying());
            assertEquals(View.GONE, mask.getVisibility());
            assertEquals(View.GONE, room.findViewById(R.id.loadingView).getVisibility());

            // the second anchor takes the mic: the room plays the second anchor's stream
            EventBus.getDefault().post(new ImDownEvents.MicChangeEvent("{\"body\":\"" + mic(9, 1, base + "/streams/9") + "\"}"));
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/streams/9") && player.isPlaying());
            assertTrue(gateway.requests.containsKey("/streams/9"));
            assertTrue(player.isPlaying());

            // the show ends
            EventBus.getDefault().post(new ImDownEvents.BroadcastEvent("{\"body\":{\"st\":0}}"));
            // Runs the main-looper tasks that the end event queued, so the end view and the
            // stopped player can be checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(View.VISIBLE, room.findViewById(R.id.broadcastEndInfoView).getVisibility());
            assertFalse(player.isPlaying());
            assertFalse(room.isFinishing());
        }
    }

    /**
     * Shared setup for the later tests. The streams argument becomes the body of /streams/8, so
     * each test chooses what list anchor 8 gets.
     */
    private static MultiBroadcastActivity openLiveRoom(LocalGateway gateway, String streams) {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppTestState.useLocalServer(gateway.port());
        String base = "http://127.0.0.1:" + gateway.port();
        gateway.answers.put("/room/1001/get_room_info/v2", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{"
                + "\"owner\":{\"id\":7,\"nickName\":\"owner\",\"faceUrl\":\"\"},\"master\":{\"id\":8,\"nickName\":\"anchor8\",\"faceUrl\":\"\"},\"user\":{\"id\":1001},"
                + "\"room\":{\"id\":1001,\"name\":\"room\",\"status\":1,\"gate\":\"" + base + "/gate\"},\"screen\":{\"id\":5},"
                + "\"roomUser\":{},\"livehouseConfView\":{\"headPic\":\"\"}}}}");
        gateway.answers.put("/room/1001/get_mic_info_v2", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{"
                + "\"mcs\":\"[" + mic(8, 1, base + "/streams/8") + "]\"}}}");
        gateway.answers.put("/room/1001/widget/get", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"widgets\":[]}}}");
        gateway.answers.put("/streams/8", streams);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiBroadcastActivity.class)
                .putExtra("intent.room.id", "1001");
        return Robolectric.buildActivity(MultiBroadcastActivity.class, intent).setup().get();
    }

    /**
     * A list with one "AV" Flv stream at /live/8.flv, the case the room plays.
     */
    private static String flvStreams(LocalGateway gateway) {
        return "{\"Code\":\"Success\",\"HttpFlv\":[{\"AV\":\"AV\",\"Format\":\"Flv\","
                + "\"Definition\":1,\"Url\":\"http://127.0.0.1:" + gateway.port() + "/live/8.flv\"}]}";
    }

    @Test
    public void aStreamListWithoutAnFlvStreamIsAskedAgainAndTheNextListPlays() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            // the anchor's first list holds only an audio stream
            MultiBroadcastActivity room = openLiveRoom(gateway, "{\"Code\":\"Success\",\"HttpFlv\":[{\"AV\":\"A\",\"Format\":\"Flv\","
                    + "\"Definition\":1,\"Url\":\"http://127.0.0.1:" + gateway.port() + "/live/8a.flv\"}]}");
            MultiPlayerController player = ReflectionHelpers.getField(room, "playerController");
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/streams/8"));
            assertTrue(gateway.requests.containsKey("/streams/8"));

            // the list is asked again after the retry delay
            gateway.requests.remove("/streams/8");
            LocalGateway.waitUntil(() -> {
                // The retry waits on the main-looper clock, so each poll advances it 100 ms.
                // Without this the retry would never fire.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return gateway.requests.containsKey("/streams/8");
            });
            assertTrue(gateway.requests.containsKey("/streams/8"));

            // and once it has the anchor's flv stream, the stream plays
            gateway.answers.put("/streams/8", flvStreams(gateway));
            LocalGateway.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return player.isPlaying();
            });
            assertTrue(player.isPlaying());
        }
    }

    @Test
    public void theScreenMayGoOffWhileTheAppIsInTheBackgroundAndStaysOnAgainWhenItComesBack() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            MultiBroadcastActivity room = openLiveRoom(gateway, flvStreams(gateway));
            MultiPlayerController player = ReflectionHelpers.getField(room, "playerController");
            LocalGateway.waitUntil(player::isPlaying);
            // The player's wake lock is read by reflection; it is expected to be held while the
            // stream plays.
            PowerManager.WakeLock screen = ReflectionHelpers.getField(player, "mWakeLock");
            assertTrue(screen.isHeld());

            // Going to the background must stop playback and release the lock.
            EventBus.getDefault().post(new AppEvents.AppForeBackStateChange(AppEvents.AppForeBackStateChange.EnumForeBackState.Back));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(player.isPlaying());
            assertFalse(screen.isHeld());

            EventBus.getDefault().post(new AppEvents.AppForeBackStateChange(AppEvents.AppForeBackStateChange.EnumForeBackState.Fore));
            // Coming back to the foreground must restart playback and take the same lock again.
            LocalGateway.waitUntil(player::isPlaying);
            assertTrue(player.isPlaying());
            assertTrue(screen.isHeld());
        }
    }
}
