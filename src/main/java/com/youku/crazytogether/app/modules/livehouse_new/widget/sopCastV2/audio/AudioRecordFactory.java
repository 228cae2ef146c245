package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The push's microphone (in no file; written from the surfaces): 44.1 kHz stereo 16-bit, as the anchor room's camera
 * view records it.
 */
public class AudioRecordFactory {
    public static final int SAMPLE_RATE = 44100;

    public static AudioRecord create() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // whole frames of 4 bytes (two channels of 16 bits)
        size = (size + 3) / 4 * 4;
        return new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, size);
    }
}
