/*
 * Plays a UVideoView against a LocalGateway on the loopback address and records each state the
 * view reports. The view helper builds a view whose stream data points its playlist at the
 * gateway, with a listener that appends one word per callback to the shared states list. Each test
 * fills the gateway's answers, calls play, then waits on a state, on the view's retryCount or on a
 * request reaching the gateway. Network results are polled with LocalGateway.waitUntil, while
 * delayed work is moved forward on the Robolectric main looper with idleFor.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.videoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.youku.laifeng.baselib.event.AppEvents.AppForeBackStateChange;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/**
 * The older room's video view: it asks the room's stream list, takes the flv stream of the room's definition, asks
 * that stream's live address and plays it through the host player, telling its owner each state.
 */
@RunWith(RobolectricTestRunner.class)
public class UVideoViewTest {

    /**
     * Shared by the listener of every view built in a test; JUnit creates a new test instance for
     * each test method, so the list starts empty each time.
     */
    private final List<String> states = new ArrayList<>();

    /**
     * Runs after every test: it blanks the token saved from the /v1/token/tr answer, then restores
     * the back end and the event bus.
     */
    @After
    public void tearDown() {
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
        AppTestState.newEventBus();
    }

    /**
     * Builds the view on a fresh activity; plUrl is the only address set here, and every other
     * address comes from the playlist the gateway returns.
     */
    private UVideoView view(String base) {
        UVideoView view = new UVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        StreamData stream = new StreamData();
        stream.appId = 101;
        stream.alias = "room88";
        stream.token = "tk";
        // Definition 2 is matched against the playlist entries, which the answers below mix with
        // other definitions and formats.
        stream.definition = 2;
        stream.plUrl = base + "/pl";
        view.setStreamData(stream);
        view.setStateListener(new StateListener() {
            @Override
            public void onConnecting() {
                states.add("connecting");
            }

            @Override
            public void onReconnecting() {
                states.add("reconnecting");
            }

            @Override
            public void onPlaying() {
                states.add("playing");
            }
        });
        return view;
    }

    @Test
    public void playsTheStreamOfTheRoomsDefinition() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            String base = "http://127.0.0.1:" + gateway.port();
            // Token exchange answer; each test registers it before calling play.
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // Three entries: flv at definition 3, flv at definition 2 and m3u8 at definition 2.
            // Only /sd is both flv and definition 2, so /sd is the address the view is expected to
            // ask next.
            gateway.answers.put("/pl", "[{\"url\":\"" + base + "/hd\",\"format\":\"flv\",\"av\":\"av\",\"definition\":3},"
                    + "{\"url\":\"" + base + "/sd\",\"format\":\"flv\",\"av\":\"av\",\"definition\":2},"
                    + "{\"url\":\"" + base + "/hls\",\"format\":\"m3u8\",\"av\":\"av\",\"definition\":2}]");
            // /sd answers with the live address as plain text rather than JSON, and currentUrl is
            // expected to equal that text.
            gateway.answers.put("/sd", base + "/live/88.flv");
            gateway.answers.put("/live/88.flv", "FLV");
            UVideoView view = view(base);
            view.play();
            LocalGateway.waitUntil(() -> states.contains("playing"));

            // Exactly two callbacks in this order; the successful path never reports reconnecting.
            assertEquals("[connecting, playing]", states.toString());
            // The playlist request carries the stream's alias and app id as query fields.
            assertTrue(gateway.requests.get("/pl").contains("alias=room88"));
            assertTrue(gateway.requests.get("/pl").contains("app_id=101"));
            assertTrue(gateway.requests.containsKey("/sd"));
            assertEquals(base + "/live/88.flv", view.currentUrl);
            view.stop();
            view.release();
        }
    }

    @Test
    public void aListWithoutAnFlvStreamIsAskedAgainAfterTheRetryDelay() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            String base = "http://127.0.0.1:" + gateway.port();
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            // The only entry is m3u8, so no flv stream matches, and the view counts a retry
            // instead of playing.
            gateway.answers.put("/pl", "[{\"url\":\"" + base + "/hls\",\"format\":\"m3u8\",\"av\":\"av\",\"definition\":2}]");
            UVideoView view = view(base);
            view.play();
            // retryCount reaches 1 after the first list that has no flv entry.
            LocalGateway.waitUntil(() -> view.retryCount == 1);
            assertEquals(1, view.retryCount);
            // Clearing here lets the next checks see only what the retry sends.
            gateway.requests.clear();

            // 2900 ms of looper time falls short of the retry delay. After that advance, plus a
            // real 300 ms sleep for any request to land, the gateway must still have seen nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            Thread.sleep(300);
            assertTrue(gateway.requests.isEmpty());
            // Another 200 ms brings the clock to 2900 + 200 = 3100 ms, past the delay, so the
            // playlist is asked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            LocalGateway.waitUntil(() -> gateway.requests.containsKey("/pl"));
            assertTrue(gateway.requests.containsKey("/pl"));
            // Still only connecting: a retry reports neither reconnecting nor playing.
            assertEquals("[connecting]", states.toString());
            view.stop();
            view.release();
        }
    }

    @Test
    public void aStopWhileTheAppIsInTheBackgroundIsKeptWhenItComesBack() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            AppTestState.useLocalServer(gateway.port());
            String base = "http://127.0.0.1:" + gateway.port();
            gateway.answers.put("/v1/token/tr", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/pl", "[{\"url\":\"" + base + "/hls\",\"format\":\"m3u8\",\"av\":\"av\",\"definition\":2}]");
            UVideoView view = view(base);
            view.play();
            // The background change is posted right after play, and idle lets the view handle it
            // before stop is called.
            EventBus.getDefault().post(new AppForeBackStateChange(AppForeBackStateChange.EnumForeBackState.Back));
            shadowOf(Looper.getMainLooper()).idle();
            // stop is called while the app is still in the background.
            view.stop();
            // Coming back to the foreground must not restart the stopped view: isActive stays
            // false and no further state is reported.
            EventBus.getDefault().post(new AppForeBackStateChange(AppForeBackStateChange.EnumForeBackState.Fore));
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(view.isActive());
            assertEquals("[connecting]", states.toString());
            view.release();
        }
    }
}
