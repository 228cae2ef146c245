package com.youku.laifeng.capture.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.youku.laifeng.capture.configuration.AudioConfiguration;

/**
 * Makes the microphone recorder of an audio configuration, and tells whether one can be made.
 */
public class AudioUtils {

    public static int getRecordBufferSize(AudioConfiguration configuration) {
        int channel = configuration.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        return AudioRecord.getMinBufferSize(configuration.frequency, channel, configuration.encoding);
    }

    /** With aec the voice communication source is used, which carries the echo canceller. */
    public static AudioRecord getAudioRecord(AudioConfiguration configuration, boolean aec) {
        int channel = configuration.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int source = aec ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
        return new AudioRecord(source, configuration.frequency, channel, configuration.encoding,
                Math.max(getRecordBufferSize(configuration), 4096));
    }

    /** Opens a recorder and reads from it once; false when the microphone cannot record. */
    public static boolean checkMicSupport(AudioConfiguration configuration, boolean aec) {
        AudioRecord record = null;
        try {
            record = getAudioRecord(configuration, aec);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            byte[] buffer = new byte[getRecordBufferSize(configuration) > 0 ? getRecordBufferSize(configuration) : 4096];
            int read = record.read(buffer, 0, buffer.length);
            return read >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception e) {
                    // not started
                }
                record.release();
            }
        }
    }
}
