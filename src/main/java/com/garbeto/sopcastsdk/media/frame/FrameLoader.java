/*
 * Writes the frame of a video nearest a given time to an image file: getFrameByTime starts a
 * thread that runs saveFrame, then posts its true or false result to the main looper, so the
 * listener's onSuccess or onFail runs on the main thread. saveFrame opens the video with
 * MediaMetadataRetriever, takes the nearest sync frame and compresses it to JPEG at quality 90.
 */
package com.garbeto.sopcastsdk.media.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves one frame of a video as a JPEG on a worker thread; the listener hears the result on the
 * main thread.
 */
public class FrameLoader {

    public interface OnFrameListener {
        void onSuccess();

        void onFail();
    }

    public static void getFrameByTime(final String videoPath, final String imagePath, final long timeMs,
                                      final OnFrameListener listener) {
        // Built on the calling thread but bound to the main looper, so the caller's thread needs
        // no looper of its own.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = saveFrame(videoPath, imagePath, timeMs);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "lf-frame-loader").start();
    }

    private static boolean saveFrame(String videoPath, String imagePath, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FileOutputStream out = null;
        try {
            retriever.setDataSource(videoPath);
            // timeMs times 1000 gives microseconds; a null frame returns false before the output
            // file is opened, so no file is created then.
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return false;
            }
            out = new FileOutputStream(imagePath);
            // Returns compress's own result, so a failed encode reports onFail even though the
            // file was already opened.
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            // The retriever and the stream are both closed on every path; a failure while closing
            // is ignored and leaves the result as it was.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
