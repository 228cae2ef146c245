package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.encoder;

import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.audio.AudioRecordFactory;
import com.youku.x264.X264Encoder;

/**
 * The plain push's encoder (in no file; written from NormalSurfaceView), set up as the anchor room's camera view sets
 * up its own: 15 frames a second, 352x288 at 4:3, 600 kbit/s in high definition (else 400), zero latency for a high
 * definition that asks for speed, and the microphone's stereo 16-bit sound.
 */
public class X264EncoderFactory {

    public static X264Encoder create(boolean hdv, boolean highPerformance) {
        X264Encoder encoder = new X264Encoder(false);
        encoder.setFps(15);
        encoder.setBitrate(hdv ? 600 : 400);
        encoder.setZerolatencyType(highPerformance && hdv ? 1 : 0);
        encoder.setResolution(352, 288, 4, 3);
        encoder.init();
        encoder.audioSet(2, 16, AudioRecordFactory.SAMPLE_RATE);
        encoder.audioInit();
        return encoder;
    }
}
