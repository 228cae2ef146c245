/*
 * Tests the camera push view on its own, set as the content of a bare Activity. openView points
 * the app at a LocalGateway, answers its token request, sets room 88, and records each reported
 * state into the states list; the tests then compare that list as text. One test confirms the stop
 * dialog, and one presses start without the microphone shadow. A third runs with the Microphone
 * shadow against a local ServerSocket that plays the upload server, dropping its first connection
 * to check that the show resumes.
 */
package com.youku.crazytogether.app.modules.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.youku.crazytogether.Launch;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.sopcast.data.bean.StatsReport;
import com.youku.crazytogether.app.modules.sopcast.widget.SopCastView;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.personalpage.LocalGateway;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera view of the anchor's room: its stop dialog ends the show and brings the view back to
 * its start button, telling its owner; start needs the microphone, which this host does not give
 * (its buffer size for the push's stereo input is refused), so it asks the back-end nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SopCastViewTest {

    /**
     * A thread-safe list, because state callbacks may arrive from threads other than the test
     * thread. JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Overwrites the saved token so a token from one test is not reused by the next.
        LFHttpClient.getInstance().saveToken("", "", "", -1);
        AppTestState.restoreBackEnd();
    }

    private SopCastView openView(LocalGateway gateway) {
        AppTestState.useLocalServer(gateway.port());
        gateway.answers.put("/v1/token/tr",
                "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
        // A plain Activity is enough as the host, since the view is built and set as its content
        // by hand.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SopCastView view = new SopCastView(activity);
        activity.setContentView(view);
        view.setRoomId("88");
        // Only state changes are recorded; the size, stats and camera callbacks are ignored.
        view.setOnSopCastCB(new SopCastView.SopCastCallback() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
            }

            @Override
            public void onSizeChanged(int width, int height) {
            }

            @Override
            public void onStatsReport(StatsReport s) {
            }

            @Override
            public void onCameraSwitched(int cameraIndex) {
            }
        });
        return view;
    }

    @Test
    public void theStopDialogEndsTheShow() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            SopCastView view = openView(gateway);
            view.confirmStop();
            // ShadowDialog's latest dialog is the one confirmStop just showed. Its message and
            // confirm button are looked up by id.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("你确认要停止直播么？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
            dialog.findViewById(R.id.btn_confirm).performClick();

            assertFalse(dialog.isShowing());
            // Confirming the stop reports exactly one state, 1.
            assertEquals("[1]", states.toString());
            assertEquals(View.VISIBLE, view.findViewById(R.id.lf_imgv_startsopcast).getVisibility());
        }
    }

    @Test
    public void withoutAMicrophoneStartAsksNothing() throws Exception {
        try (LocalGateway gateway = new LocalGateway(1001, "me")) {
            SopCastView view = openView(gateway);

            // Without the microphone shadow the start click must end before any live/start request
            // reaches the gateway, and the start button stays visible.
            view.findViewById(R.id.lf_imgv_startsopcast).performClick();

            assertFalse(gateway.requests.containsKey("/v1/live/start"));
            assertEquals(View.VISIBLE, view.findViewById(R.id.lf_imgv_startsopcast).getVisibility());
        }
    }

    /** The upload server: each connection gets the key that accepts stream 5; the first is dropped once the show is on. */
    private static Socket acceptWithKey(ServerSocket upload) throws Exception {
        Socket client = upload.accept();
        InputStream in = client.getInputStream();
        // Takes in up to 64 bytes the client sends before replying. A single read may return fewer
        // bytes.
        in.read(new byte[64]);
        // ByteBuffer zero-fills, so the 14-byte reply is zero apart from a short at offset 2 and
        // the int 5 at offset 8, both in big-endian order.
        client.getOutputStream().write(ByteBuffer.allocate(14).putShort(2, (short) 0x015F).putInt(8, 5).array());
        return client;
    }

    @Test
    @Config(shadows = Launch.Microphone.class)
    public void aDroppedShowGoesOnOnceTheUploadServerTakesItAgain() throws Exception {
        // ServerSocket(0) takes any free port, which the /up answer passes to the view as
        // uploader_port.
        try (LocalGateway gateway = new LocalGateway(1001, "me"); ServerSocket upload = new ServerSocket(0)) {
            SopCastView view = openView(gateway);
            // live/start answers with an upUrl on the gateway itself, and /up in turn gives the
            // upload server's address and stream 5.
            gateway.answers.put("/v1/live/start", "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"uid\":\"1001\","
                    + "\"upUrl\":\"http://127.0.0.1:" + gateway.port() + "/up\",\"csId\":\"9\"}}}");
            gateway.answers.put("/up", "{\"result\":\"0\",\"params\":{\"uploader_ip\":\"127.0.0.1\",\"token\":\"t\","
                    + "\"uploader_port\":" + upload.getLocalPort() + ",\"stream_id\":\"5\"}}");
            Socket[] first = new Socket[1];
            // The server thread accepts two connections in order. The first is kept so the test
            // can close it, and the second stays open for the resumed show.
            Thread server = new Thread(() -> {
                try {
                    first[0] = acceptWithKey(upload);
                    acceptWithKey(upload);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            server.start();
            View connecting = view.findViewById(R.id.lf_tv_autoconnecting);

            view.findViewById(R.id.lf_imgv_startsopcast).performClick();
            // Waits for the first connection, then advances the main looper's clock by four
            // seconds so the view's delayed work runs and it reports live.
            LocalGateway.waitUntil(() -> first[0] != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(view.isLive());
            // Closing the server side of the first connection drops the show, so the view shows
            // its reconnecting text and is no longer live.
            first[0].close();
            LocalGateway.waitUntil(() -> connecting.getVisibility() == View.VISIBLE);
            assertFalse(view.isLive());
            // Three more seconds of looper time let the view retry. The retry reaches the server's
            // second accept, so the view is live again and the reconnecting text is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(view.isLive());
            assertEquals(View.GONE, connecting.getVisibility());
            // Across the drop and the resume, the only state recorded is 0.
            assertEquals("[0]", states.toString());
            // The stream is stopped while the gateway and the server socket are still open.
            view.stopStreaming();
        }
    }
}
