/*
 * Reads a video's width, height and bitrate once, in the constructor, through the platform's
 * MediaMetadataRetriever, and keeps them for the getters; a value that is missing or not an
 * integer reads as 0, and a file that cannot be opened gives 0 for all three.
 */
package com.garbeto.sopcastsdk.media;

import android.media.MediaMetadataRetriever;

/**
 * The size and bitrate of a video file (0 for what cannot be read).
 */
public class MediaMetadata {
    private int width;
    private int height;
    private int bitrate;

    public MediaMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            bitrate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (RuntimeException e) {
            // Reached when opening or reading throws; it resets all three, so a width read before
            // the failure is not left beside zeros.
            width = height = bitrate = 0;
        } finally {
            try {
                // Sits in finally so the retriever is freed on both paths; a failure here is
                // ignored so the constructor still returns.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * For example "1280" gives 1280, while null or "12.5" gives 0.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
