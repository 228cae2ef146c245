/*
 * Points AudioRtmpLiveController at a local ServerSocket through the lf.push.receiver property,
 * which tearDown clears, and starts it. The test checks onLiving and isSending, pushes 20 frames
 * of 512 zero bytes, and reads the first tag off the socket to check for an AAC sequence header.
 * It then stops the controller and reads until end of stream.
 */
package com.youku.lflivecontroller.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The voice room's audio push: starting connects to the local receiver and reports living,
 * silence from the microphone goes out as AAC audio tags, stopping ends the push.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRtmpLiveControllerTest {

    @After
    public void tearDown() {
        System.clearProperty("lf.push.receiver");
    }

    @Test
    public void startPushesSilenceToTheReceiverAndStopEndsIt() throws Exception {
        try (ServerSocket receiver = new ServerSocket(0)) {
            // The socket has no accept timeout; only reads on the accepted connection are limited,
            // to 5 seconds.
            System.setProperty("lf.push.receiver", "localhost:" + receiver.getLocalPort());
            final boolean[] living = {false};
            AudioRtmpLiveController controller = new AudioRtmpLiveController();
            controller.setPushLister(new AudioRtmpLiveController.PushLister() {
                @Override
                public void onConnecting() {
                }

                @Override
                public void onLiving() {
                    living[0] = true;
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
            controller.setRtmpUrl("rtmp://push/live/room");
            controller.startLive();
            shadowOf(Looper.getMainLooper()).idle();
            // onLiving has already run by the time the main looper is idle, before the receiver
            // has accepted the connection.
            assertTrue(living[0]);
            assertTrue(controller.isSending());

            Socket pushed = receiver.accept();
            pushed.setSoTimeout(5000);
            // Twenty frames of 512 zero bytes, sent 10 ms apart, are silent PCM input for the
            // encoder.
            for (int i = 0; i < 20; i++) {
                controller.sendFrame(new byte[512]);
                Thread.sleep(10);
            }
            DataInputStream in = new DataInputStream(pushed.getInputStream());
            // FLV tag header: type 8 marks audio. The 24-bit body size is read as one byte shifted
            // left by 16 plus a short, so bytes 00 00 04 give 4. The 7 skipped bytes are the
            // 3-byte timestamp, the timestamp extension byte and the 3-byte stream id.
            assertEquals(8, in.readUnsignedByte());
            int size = in.readUnsignedByte() << 16 | in.readUnsignedShort();
            in.skipBytes(7);
            byte[] body = new byte[size];
            in.readFully(body);
            // the AAC sequence header comes first
            assertEquals(0xA0, body[0] & 0xF0);
            assertEquals(0, body[1]);

            controller.stopLive();
            // isSending turns false as soon as stopLive returns; the loop below then drains the
            // socket until the receiver sees end of stream.
            assertFalse(controller.isSending());
            // the receiver sees the end of the stream (a read past the timeout would throw)
            while (in.read(new byte[4096]) >= 0) {
            }
        }
    }
}
