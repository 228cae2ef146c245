package com.youku.lflivecontroller.rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;

import com.garbeto.rtc.push.YKPublishEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The RTMP push's video frames: a key frame reaches the publish engine.
 */
@RunWith(RobolectricTestRunner.class)
public class LFRtmpProcessorTest {

    @Test
    public void keyFrameLedBySpsWithoutFourByteIdrStartCodeIsSent() {
        final List<byte[]> sent = new ArrayList<>();
        YKPublishEngine engine = new YKPublishEngine("rtmp://push/live/room", null, null) {
            @Override
            public int sendFrame(byte[] data, int offset, int type, long timestamp) {
                sent.add(data);
                return 0;
            }
        };
        // SPS, then the picture after a three-byte start code; the frame ends with a zero byte
        byte[] frame = {0, 0, 0, 1, 0x67, 0x42, 0, 0, 1, 0x65, 0x11, 0};
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, frame.length, 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);

        new LFRtmpProcessor(engine).onVideoData(ByteBuffer.wrap(frame), info, 1000);

        assertEquals(2, sent.size());
        assertArrayEquals(frame, sent.get(1));
    }
}
