// Stand-in for the video info (UPS) client SDK (not in the tree, not served).
package com.youku.upsplayer.module;

/**
 * Playable streams of a video, or the error the service gave instead.
 */
public class VideoInfo {

    public static class Stream {
        public String m3u8_url;
    }

    public static class Error {
        public int code;
        public String note;
    }

    private Stream[] stream;
    private Error error;

    public Stream[] getStream() {
        return stream;
    }

    public void setStream(Stream[] stream) {
        this.stream = stream;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
