/*
 * Each test builds its view through view(), which loads the gateway with a token answer, a
 * mic-info answer, a stream list under /lapi and an flv body. The listener records every callback
 * in order in states. The tests start the view, wait on states, and then compare the whole
 * sequence, the /lapi query, the chosen URL or the wake lock. They end with endPlayback and
 * release. tearDown clears the token and the back-end, and replaces the event bus the tests post
 * to.
 */
package com.youku.crazytogether.app.modules.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.PowerManager;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The older rooms' player view: it asks the room's mic order, then the live mic's stream list, opens the flv stream of
 * the mic's definition in the player and tells its owner each state.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalVideoViewTest {

    /**
     * The tests compare the whole list as a string, so any extra callback such as a retry or
     * buffering fails them; JUnit makes a new instance, and so an empty list, for each test.
     */
    private final List<String> states = new ArrayList<>();

    @After
    public void tearDown() {
        // Overwrites the token the view fetched from /v1/token/tr during the test with empty
        // values.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.newEventBus();
    }

    /**
     * live becomes the mic's st field: with 1 the tests expect playback, with 0 a wait. The mic's
     * psu points at the gateway's /lapi, so the stream lookup stays local. The list holds
     * definitions 3 and 2, the mic's me.d is 2, and only /sd.flv is served. d=2 therefore picks
     * the definition-2 entry, base + /sd.flv.
     */
    private NormalVideoView view(LocalGateway gateway, int live) {
        String base = "http://127.0.0.1:" + gateway.port();
        gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        gateway.answers.put("/room/88/get_mic_info_v2", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"mcs\":[{\"ms\":{\"st\":" + live
                + ",\"u\":7,\"uk\":\"k1\",\"apd\":101,\"ln\":\"room88\",\"tk\":\"tk\",\"psu\":\"" + base + "/lapi\"},\"me\":{\"d\":2}}]}}}");
        // url_list is a JSON array carried inside a JSON string, hence the doubled escaping.
        gateway.answers.put("/lapi", "{\"error_code\":0,\"url_list\":\"[{\\\"url\\\":\\\"" + base + "/hd.flv\\\",\\\"format\\\":\\\"flv\\\",\\\"av\\\":\\\"av\\\",\\\"definition\\\":3},"
                + "{\\\"url\\\":\\\"" + base + "/sd.flv\\\",\\\"format\\\":\\\"flv\\\",\\\"av\\\":\\\"av\\\",\\\"definition\\\":2}]\"}");
        gateway.answers.put("/sd.flv", "FLV");
        NormalVideoView view = new NormalVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setRoomId("88");
        view.setStateListener(new NormalVideoView.PlayerStateListener() {
            public void onConnecting() { states.add("connecting"); }
            public void onMicInfoRetry(int retryCount) { states.add("mic retry"); }
            public void onPlaying() { states.add("playing"); }
            public void onBuffering() { states.add("buffering"); }
            public void onWaiting() { states.add("waiting"); }
            public void onStreamRetry(int retryCount) { states.add("stream retry"); }
            public void onReopen(int reopenCount) { states.add("reopen"); }
        });
        return view;
    }

    @Test
    public void playsTheStreamOfTheLiveMic() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            NormalVideoView view = view(gateway, 1);
            view.start();
            // start returns before the stream is open, so the test waits for the playing callback.
            LocalGateway.waitUntil(() -> states.contains("playing"));

            assertEquals("[connecting, playing]", states.toString());
            assertEquals(NormalVideoView.State.PLAYING, view.getState());
            // The mic's ln and apd reach the stream lookup as alias and app_id.
            assertTrue(gateway.requests.get("/lapi").contains("alias=room88"));
            assertTrue(gateway.requests.get("/lapi").contains("app_id=101"));
            assertTrue(view.streamUrl.endsWith("/sd.flv"));
            view.endPlayback();
            view.release();
            // After endPlayback and release the view is back at INIT.
            assertEquals(NormalVideoView.State.INIT, view.getState());
        }
    }

    @Test
    public void aMicThatIsNotLiveWaitsUntilItsStreamStarts() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            NormalVideoView view = view(gateway, 0);
            view.start();
            LocalGateway.waitUntil(() -> states.contains("waiting"));
            assertEquals("[connecting, waiting]", states.toString());
            // A mic that is not live gets no stream lookup at all.
            assertTrue(!gateway.requests.containsKey("/lapi"));

            // The event body carries a live mic for the same room, so the view goes through
            // connecting again and then plays.
            EventBus.getDefault().post(new ImDownEvents.StreamChangeEvent("{\"body\":{\"s\":{\"st\":1,\"u\":7,\"uk\":\"k2\",\"apd\":101,\"ln\":\"room88\",\"tk\":\"tk\",\"psu\":\""
                    + "http://127.0.0.1:" + gateway.port() + "/lapi\"}}}"));
            LocalGateway.waitUntil(() -> states.contains("playing"));
            assertEquals("[connecting, waiting, connecting, playing]", states.toString());
            view.endPlayback();
            view.release();
        }
    }

    @Test
    public void theScreenIsLetGoInTheBackgroundAndKeptOnAgainInTheForeground() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            NormalVideoView view = view(gateway, 1);
            view.start();
            LocalGateway.waitUntil(() -> states.contains("playing"));
            // wakeLock is private and is read through reflection.
            PowerManager.WakeLock screenLock = ReflectionHelpers.getField(view, "wakeLock");
            assertTrue(screenLock.isHeld());

            EventBus.getDefault().post(new AppEvents.AppForeBackStateChange(AppEvents.AppForeBackStateChange.EnumForeBackState.Back));
            // Idles the main looper so that anything the event queued there has run before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screenLock.isHeld());

            EventBus.getDefault().post(new AppEvents.AppForeBackStateChange(AppEvents.AppForeBackStateChange.EnumForeBackState.Fore));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screenLock.isHeld());
            view.endPlayback();
            view.release();
        }
    }
}
