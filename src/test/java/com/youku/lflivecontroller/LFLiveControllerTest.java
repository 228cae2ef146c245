/*
 * Tests LFLiveController, using a local ServerSocket as the push receiver; the lf.push.receiver
 * system property points the push at that socket and tearDown clears it. The first test starts an
 * RTMP stream, accepts the connection, waits for onLiving, then stops and reads until the stream
 * ends. The second test uses an RTP stream with no camera open and starts twice, expecting one
 * error for each start.
 */
package com.youku.lflivecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youku.laifeng.livebase.data.StreamInfo;
import com.youku.laifeng.livebase.listener.LFLiveNetStatus;
import com.youku.laifeng.livebase.listener.LiveListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * A video broadcast over RTMP: starting connects the push to the local receiver and reports
 * living, stopping ends the push.
 */
@RunWith(RobolectricTestRunner.class)
public class LFLiveControllerTest {

    @After
    public void tearDown() {
        System.clearProperty("lf.push.receiver");
    }

    @Test
    public void startLivePushesToTheReceiverAndStopLiveEndsIt() throws Exception {
        // Port 0 picks a free port, and try-with-resources closes the receiver even when an
        // assertion fails.
        try (ServerSocket receiver = new ServerSocket(0)) {
            // accept waits at most 5 seconds, so a push that never connects fails the test with a
            // timeout instead of hanging it.
            receiver.setSoTimeout(5000);
            System.setProperty("lf.push.receiver", "localhost:" + receiver.getLocalPort());
            // A one-element array lets the anonymous listener set the flag, because a local
            // captured by an inner class must be effectively final.
            final boolean[] living = {false};
            LFLiveController controller = new LFLiveController(RuntimeEnvironment.getApplication());
            StreamInfo stream = new StreamInfo("1", "token", "alias", "stream", 1L, 2L, StreamInfo.STREAM_TYPE.STREAM_RTMP);
            // The API host is an rtmp URL, but the socket actually connects to the receiver named
            // in the property.
            stream.setApiHost("rtmp://push/live/room");
            controller.setStreamInfo(stream);
            controller.setLiveListener(new LiveListener() {
                @Override
                public void onConnecting() {
                }

                @Override
                public void onLiving() {
                    living[0] = true;
                }

                @Override
                public void onReconnecting() {
                }

                @Override
                public void onReLiving() {
                }

                @Override
                public void onError(int error) {
                }

                @Override
                public void onNetStatus(LFLiveNetStatus netStatus) {
                }
            });

            controller.startLive();
            shadowOf(Looper.getMainLooper()).idle();
            // The controller may connect before accept is called; the pending connection waits in
            // the socket's backlog.
            Socket pushed = receiver.accept();
            // the controller reports on its own handler thread
            for (int i = 0; i < 50 && !living[0]; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(living[0]);

            controller.stopLive();
            shadowOf(Looper.getMainLooper()).idle();
            // Reads end with -1 once the controller closes the connection. If the connection is
            // still open after 5 seconds, the SocketTimeoutException is turned into a failure with
            // a clear message.
            pushed.setSoTimeout(5000);
            InputStream in = pushed.getInputStream();
            try {
                while (in.read(new byte[4096]) >= 0) {
                }
            } catch (SocketTimeoutException e) {
                throw new AssertionError("the push was not ended", e);
            }
        }
    }

    @Test
    public void startLiveThatFailsACheckCanBeTriedAgain() {
        final List<Integer> errors = new ArrayList<>();
        LFLiveController controller = new LFLiveController(RuntimeEnvironment.getApplication());
        // STREAM_RTP selects the other stream type, which is started without any camera.
        controller.setStreamInfo(new StreamInfo("1", "token", "alias", "stream", 1L, 2L, StreamInfo.STREAM_TYPE.STREAM_RTP));
        controller.setLiveListener(new LiveListener() {
            @Override
            public void onConnecting() {
            }

            @Override
            public void onLiving() {
            }

            @Override
            public void onReconnecting() {
            }

            @Override
            public void onReLiving() {
            }

            @Override
            public void onError(int error) {
                errors.add(error);
            }

            @Override
            public void onNetStatus(LFLiveNetStatus netStatus) {
            }
        });

        // no camera is open, so each start is refused with its error
        controller.startLive();
        controller.startLive();
        // Exactly 2 errors, one for each start, shows that the first refused start did not stop
        // the second from running its checks.
        assertEquals(2, errors.size());
    }
}
