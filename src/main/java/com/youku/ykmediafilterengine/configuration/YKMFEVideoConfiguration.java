/*
 * Holds one set of encoder video settings in final fields, made only through Builder. A builder
 * starts from the DEFAULT_ constants; setSize and setBps each set a pair of values together,
 * setFps and setIfi one value, and build() copies them all into a new configuration. The MIME type
 * cannot be changed from the builder, so it always stays the default.
 */
package com.youku.ykmediafilterengine.configuration;

/**
 * Video settings of the media engine's encoder: size, bit rate range (kbps), frame rate, key
 * frame interval (s) and codec.
 */
public final class YKMFEVideoConfiguration {
    /**
     * The default is portrait: 360 wide by 640 high.
     */
    public static final int DEFAULT_HEIGHT = 640;
    public static final int DEFAULT_WIDTH = 360;
    public static final int DEFAULT_FPS = 15;
    public static final int DEFAULT_MAX_BPS = 1300;
    public static final int DEFAULT_MIN_BPS = 400;
    /**
     * Key frame interval in seconds; at the default 15 fps, 2 seconds is one key frame every 30
     * frames.
     */
    public static final int DEFAULT_IFI = 2;
    public static final String DEFAULT_MIME = "video/avc";

    public final int height;
    public final int width;
    public final int minBps;
    public final int maxBps;
    public final int fps;
    public final int ifi;
    public final String mime;

    private YKMFEVideoConfiguration(Builder builder) {
        height = builder.height;
        width = builder.width;
        minBps = builder.minBps;
        maxBps = builder.maxBps;
        fps = builder.fps;
        ifi = builder.ifi;
        mime = builder.mime;
    }

    public static YKMFEVideoConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {
        private int height = DEFAULT_HEIGHT;
        private int width = DEFAULT_WIDTH;
        private int minBps = DEFAULT_MIN_BPS;
        private int maxBps = DEFAULT_MAX_BPS;
        private int fps = DEFAULT_FPS;
        private int ifi = DEFAULT_IFI;
        private String mime = DEFAULT_MIME;

        /**
         * Width comes first here, then height; both are kept as given, not checked or rounded.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Sets both ends of the kbps range at once; nothing checks that minBps is not above
         * maxBps.
         */
        public Builder setBps(int minBps, int maxBps) {
            this.minBps = minBps;
            this.maxBps = maxBps;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setIfi(int ifi) {
            this.ifi = ifi;
            return this;
        }

        /**
         * Each call makes a new configuration from the builder's current values.
         */
        public YKMFEVideoConfiguration build() {
            return new YKMFEVideoConfiguration(this);
        }
    }
}
