/*
 * Runs on its own thread. It opens the video once, walks count evenly spaced times from startMs to
 * endMs, writes each frame as a scaled JPEG into outDir and posts it to the handler. stopExtract
 * sets a flag that the loop checks before each frame and again before each post, so a frame
 * already written may stay on disk unposted. The retriever is released in finally however the loop
 * ends.
 */
package com.youku.laifeng.ugcpub.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.youku.laifeng.ugcpub.model.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves count frames of a video between two times (ms), each scaled to the given size, into a
 * folder on a worker thread, and hands each one to the handler as message 0 with its
 * VideoEditInfo (file and time).
 */
public class ThumbnailExtractor extends Thread {
    private final int width;
    private final int height;
    private final Handler handler;
    private final String videoPath;
    private final String outDir;
    private final long startMs;
    private final long endMs;
    private final int count;
    /**
     * Volatile, so that a stop requested from another thread is seen by the worker loop.
     */
    private volatile boolean stopped;

    public ThumbnailExtractor(int width, int height, Handler handler, String videoPath, String outDir,
                              long startMs, long endMs, int count) {
        super("lf-thumbnail-extractor");
        this.width = width;
        this.height = height;
        this.handler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.count = count;
    }

    public void stopExtract() {
        stopped = true;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Example: startMs 0, endMs 9000, count 4 gives step 3000 and times 0, 3000, 6000,
            // 9000; count 1 gives step 0 and only startMs; count 0 or less gives no frames.
            long step = count > 1 ? (endMs - startMs) / (count - 1) : 0;
            for (int i = 0; i < count && !stopped; i++) {
                long time = startMs + i * step;
                // The retriever takes microseconds, and the nearest sync frame may lie away from
                // time, though the file and message still carry time.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    // A frame that cannot be decoded is skipped, so fewer than count messages may
                    // arrive.
                    continue;
                }
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                File file = new File(outDir, "thumb_" + time + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    out.close();
                }
                // createScaledBitmap can return the same bitmap when the size already matches, so
                // it is recycled only when it is a separate copy.
                if (scaled != frame) {
                    scaled.recycle();
                }
                frame.recycle();
                VideoEditInfo info = new VideoEditInfo();
                info.path = file.getAbsolutePath();
                info.time = time;
                if (!stopped) {
                    handler.sendMessage(handler.obtainMessage(0, info));
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
