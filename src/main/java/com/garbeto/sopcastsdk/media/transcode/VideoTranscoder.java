/*
 * Prepares and runs a transcode from a source video to a destination file. The setters store a
 * size limit, a time range and a bitrate, and prepare checks both paths and that the source
 * exists, then reads width, height and duration with MediaMetadataRetriever, answering RESULT_OK
 * or RESULT_INPUT_ERROR. start copies the source to the destination on a worker thread and posts
 * the outcome to the main looper: onProgress(100) then onFinished on success, onCancelled on a
 * failed copy or a stop.
 */
package com.garbeto.sopcastsdk.media.transcode;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the video transcoder of the editor (its codec work is not here): prepare reads the
 * video's size and length (10000 when ready, 10001 when the input cannot be read), start writes
 * the video unchanged (not cut, scaled or re-encoded) to the output on a worker thread, and the
 * listener hears the end on the main thread.
 */
public class VideoTranscoder {
    /**
     * The two answers prepare can give; Mp4Transformer passes them on unchanged.
     */
    public static final int RESULT_OK = 10000;
    public static final int RESULT_INPUT_ERROR = 10001;

    private String srcPath;
    private String dstPath;
    private int limitWidth;
    private int limitHeight;
    private long startUs;
    private long endUs;
    private int videoBitrate;
    private Listener listener;
    private int videoWidth;
    private int videoHeight;
    private long videoDuration;
    /**
     * Volatile because stop is called from a thread other than the worker that reads it.
     */
    private volatile boolean stopped;

    public interface Listener {
        void onCancelled();

        void onFinished();

        void onProgress(int progress);
    }

    public void setSizeLimit(int width, int height) {
        limitWidth = width;
        limitHeight = height;
    }

    public void setPath(String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public void setTimeRange(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
    }

    public void setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int prepare() {
        // Fails early without opening a retriever; a null dstPath fails here too, so RESULT_OK
        // means both paths are set for start.
        if (srcPath == null || dstPath == null || !new File(srcPath).exists()) {
            return RESULT_INPUT_ERROR;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(srcPath);
            videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Duration is in ms as the retriever reports it; these three fields keep their last
            // values if a later prepare fails before reaching them.
            videoDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            // Returning inside try still runs the finally, so the retriever is released on this
            // path too.
            return RESULT_INPUT_ERROR;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return RESULT_OK;
    }

    public void start() {
        // Cleared on each start so a stop from an earlier run does not cancel this one.
        stopped = false;
        // Bound to the main looper, so listener calls land on the main thread whatever thread
        // called start.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean copied;
                try {
                    // REPLACE_EXISTING lets a rerun overwrite an earlier output of the same name.
                    Files.copy(new File(srcPath).toPath(), new File(dstPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    copied = true;
                } catch (IOException e) {
                    copied = false;
                }
                // stopped is read only once the copy ends, so a stop mid-copy still lets the file
                // be written in full but reports onCancelled; a stop after this line does not
                // change this run.
                final boolean ok = copied && !stopped;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (ok) {
                            // Progress is sent once, as 100, just before onFinished; no smaller
                            // values are sent.
                            listener.onProgress(100);
                            listener.onFinished();
                        } else {
                            // Covers both a failed copy and a stop; the listener cannot tell them
                            // apart.
                            listener.onCancelled();
                        }
                    }
                });
            }
        }, "lf-video-transcode").start();
    }

    public void stop() {
        stopped = true;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    /**
     * Null or non-numeric text gives 0, e.g. "abc" gives 0, so a missing key does not fail
     * prepare.
     */
    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
