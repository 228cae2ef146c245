/*
 * Samples count frames from a video at evenly spaced times on its own thread: start launches
 * extract, which opens the file with MediaMetadataRetriever, takes the nearest sync frame at each
 * time, scales it to the set width and hands it to the callback. stop only sets a flag read before
 * each frame, so a frame in progress still finishes. Every callback runs on the worker thread, not
 * the main thread.
 */
package com.garbeto.sopcastsdk.media.cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Takes count frames spread evenly over a video, scaled to the given width, on a worker thread;
 * each frame goes to the callback with its time (ms) and index, and onFail when the video cannot
 * be read.
 */
public class FrameExtractor {
    private final String path;
    private final int count;
    private final int width;
    private final long duration;
    private final FrameCallback callback;
    /**
     * Volatile because stop is called from a thread other than the loop that reads it.
     */
    private volatile boolean stopped;

    public interface FrameCallback {
        void onFrameExtracted(Bitmap bitmap, long time, int index);

        void onFail();
    }

    public FrameExtractor(String path, int count, int width, long duration, FrameCallback callback) {
        this.path = path;
        this.count = count;
        this.width = width;
        this.duration = duration;
        this.callback = callback;
    }

    public void start() {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                extract();
            }
        }, "lf-frame-extractor").start();
    }

    public void stop() {
        stopped = true;
    }

    private void extract() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // With duration 10000 ms and count 4, step is 2500 and frames come at 0, 2500, 5000
            // and 7500 ms; with count 0 or less the loop does not run.
            long step = count > 0 ? duration / count : duration;
            for (int i = 0; i < count && !stopped; i++) {
                long time = i * step;
                // Times are in ms and the retriever wants microseconds, hence the factor 1000.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // A frame the retriever cannot give is skipped, so indices can have gaps such
                    // as 0, 2, 3.
                    continue;
                }
                if (width > 0 && frame.getWidth() > 0) {
                    // Keeps the aspect ratio: a 1920 by 1080 frame with width 480 becomes 480 by
                    // 270; max keeps a very flat frame at least one pixel high.
                    int height = Math.max(1, frame.getHeight() * width / frame.getWidth());
                    Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                    // createScaledBitmap may return the same bitmap when the size already matches,
                    // and recycling it then would free the frame about to be sent.
                    if (scaled != frame) {
                        frame.recycle();
                    }
                    frame = scaled;
                }
                callback.onFrameExtracted(frame, time, i);
            }
        } catch (RuntimeException e) {
            // Also reached when the callback itself throws a runtime exception, which ends the
            // remaining frames.
            callback.onFail();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
