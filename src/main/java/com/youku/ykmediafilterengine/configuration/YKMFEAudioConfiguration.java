/*
 * Holds one set of audio settings in final fields, made only through Builder. A builder starts
 * from the DEFAULT_ constants, its setters change the sample rate and the channel count, and
 * build() copies every builder field into a new configuration. Of all the fields, only frequency
 * and channelCount can be changed from the builder, so the bit rates, PCM encoding, echo
 * cancellation, MIME type and AAC profile always keep their defaults.
 */
package com.youku.ykmediafilterengine.configuration;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;

/**
 * Audio settings of the media engine: sample rate, bit rate range (kbps), channels, PCM encoding,
 * echo cancellation, codec and its AAC profile.
 */
public final class YKMFEAudioConfiguration {
    /**
     * Sample rate in Hz.
     */
    public static final int DEFAULT_FREQUENCY = 44100;
    /**
     * The kbps bit rate range runs from 32 up to 64 by default; nothing here checks that minBps
     * stays below maxBps.
     */
    public static final int DEFAULT_MAX_BPS = 64;
    public static final int DEFAULT_MIN_BPS = 32;
    public static final int DEFAULT_CHANNEL_COUNT = 1;
    public static final int DEFAULT_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final boolean DEFAULT_AEC = false;
    public static final String DEFAULT_MIME = "audio/mp4a-latm";
    /**
     * The AAC Low Complexity profile constant from MediaCodecInfo.CodecProfileLevel.
     */
    public static final int DEFAULT_AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

    public final int frequency;
    public final int maxBps;
    public final int minBps;
    public final int channelCount;
    public final int encoding;
    public final boolean aec;
    public final String mime;
    public final int aacProfile;

    /**
     * Private, so every instance comes from Builder.build(); the values are copied at that moment,
     * so later builder changes leave this object as it is.
     */
    private YKMFEAudioConfiguration(Builder builder) {
        frequency = builder.frequency;
        maxBps = builder.maxBps;
        minBps = builder.minBps;
        channelCount = builder.channelCount;
        encoding = builder.encoding;
        aec = builder.aec;
        mime = builder.mime;
        aacProfile = builder.aacProfile;
    }

    /**
     * Same as new Builder().build(): 44100 Hz, 1 channel, 16-bit PCM, no echo cancellation,
     * AAC-LC.
     */
    public static YKMFEAudioConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {
        private int frequency = DEFAULT_FREQUENCY;
        private int maxBps = DEFAULT_MAX_BPS;
        private int minBps = DEFAULT_MIN_BPS;
        private int channelCount = DEFAULT_CHANNEL_COUNT;
        private int encoding = DEFAULT_AUDIO_ENCODING;
        private boolean aec = DEFAULT_AEC;
        private String mime = DEFAULT_MIME;
        private int aacProfile = DEFAULT_AAC_PROFILE;

        /**
         * Kept as given, with no range check.
         */
        public Builder setFrequency(int frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        /**
         * Each call makes a new configuration from the builder's current values, so one builder
         * can produce several.
         */
        public YKMFEAudioConfiguration build() {
            return new YKMFEAudioConfiguration(this);
        }
    }
}
