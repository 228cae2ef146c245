package com.youku.laifeng.ugcpub.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a video's length, size and rotation, and its frames. A missing or unreadable file gives
 * empty values and no frames.
 */
public class ExtractVideoInfoUtil {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private final String path;

    public ExtractVideoInfoUtil(String path) {
        this.path = path;
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The length in ms, as the file states it. */
    public String getVideoLength() {
        return meta(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public int getVideoWidth() {
        return parse(meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public int getVideoHeight() {
        return parse(meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    public int getVideoDegree() {
        return parse(meta(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    /** The frame at timeMs, or null when none can be read. */
    public Bitmap getFrameAtTime(long timeMs) {
        try {
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Saves the frame at timeMs into the folder; the file's path, or null when no frame could be read. */
    public String extractFrames(String dir, long timeMs) {
        Bitmap frame = getFrameAtTime(timeMs);
        if (frame == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File out = new File(folder, new File(path).getName() + "_" + timeMs + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            frame.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    private String meta(int key) {
        try {
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
