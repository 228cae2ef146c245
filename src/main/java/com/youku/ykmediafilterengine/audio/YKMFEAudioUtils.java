/*
 * Probes and builds Android microphone capture from an audio configuration. getRecordBufferSize
 * and getAudioRecord apply the same mapping of 48 kHz to 16 kHz mono, so the buffer size always
 * matches the recorder's format. checkMicSupport uses both to open a probe recorder, attempt one
 * read and release it. A noise-suppression flag picks the VOICE_COMMUNICATION source instead of
 * MIC.
 */
package com.youku.ykmediafilterengine.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;

public class YKMFEAudioUtils {
    public static boolean checkMicSupport(YKMFEAudioConfiguration audioConfiguration, boolean noiseSuppress) {
        int minBufferSize = getRecordBufferSize(audioConfiguration);

        // AudioRecord.getMinBufferSize returns a negative error code for unsupported parameters,
        // so such formats fail before any recorder is created.
        if (minBufferSize <= 0) {
            return false;
        }

        boolean audioSupport = false;
        byte[] buffer = new byte[minBufferSize];
        AudioRecord audioRecord = null;
        try {
            audioRecord = getAudioRecord(audioConfiguration, noiseSuppress);
        } catch (Exception e) {
            e.printStackTrace();
            // There is no recorder to release when construction throws.
            return false;
        }

        try {
            audioRecord.startRecording();
            //check if we can read from microphone
            if (audioRecord.read(buffer, 0, minBufferSize) >= 0) {
                audioSupport = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //release the probe recorder
        try {
            // Still runs when startRecording or read threw, because that exception is caught just
            // above.
            audioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioSupport;
    }


    public static int getRecordBufferSize(YKMFEAudioConfiguration audioConfiguration) {
        int frequency = audioConfiguration.frequency;
        int channelCount = audioConfiguration.channelCount;
        //48 kHz is captured as 16 kHz mono
        if (audioConfiguration.frequency == 48000) {
            frequency = 16000;
            channelCount = 1;
        }

        // Any channel count other than 2 is treated as mono.
        int channelConfig = (channelCount == 2) ?
                AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;

        return AudioRecord.getMinBufferSize(frequency, channelConfig,
                audioConfiguration.encoding);
    }


    public static AudioRecord getAudioRecord(YKMFEAudioConfiguration audioConfiguration,
                                             boolean noiseSuppress) {

        int frequency = audioConfiguration.frequency;
        int channelCount = audioConfiguration.channelCount;
        //48 kHz is captured as 16 kHz mono
        if (audioConfiguration.frequency == 48000) {
            frequency = 16000;
            channelCount = 1;
        }
        int audioEncoding = audioConfiguration.encoding;
        int channelConfig = (channelCount == 2) ?
                AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;

        int inputSource = noiseSuppress ?
                MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;

        // The buffer size is recomputed from the same configuration. For example, a 48 kHz stereo
        // configuration opens a 16 kHz mono recorder with the minimum buffer for 16 kHz mono.
        return new AudioRecord(inputSource,
                frequency, channelConfig,
                audioEncoding, getRecordBufferSize(audioConfiguration));
    }
}
