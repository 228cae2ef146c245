package com.garbeto.sopcastsdk.configuration;

/**
 * Recording settings: the encoded video size, the camera preview size and the frame rate option.
 */
public class Configuration {
    public final int videoWidth;
    public final int videoHeight;
    public final int previewWidth;
    public final int previewHeight;
    public final int fps;

    private Configuration(Builder builder) {
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        previewWidth = builder.previewWidth;
        previewHeight = builder.previewHeight;
        fps = builder.fps;
    }

    public static class Builder {
        private int videoWidth;
        private int videoHeight;
        private int previewWidth;
        private int previewHeight;
        private int fps;

        public Builder setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setPreviewSize(int width, int height) {
            previewWidth = width;
            previewHeight = height;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
