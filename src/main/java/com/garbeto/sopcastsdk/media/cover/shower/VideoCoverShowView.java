/*
 * An ImageView that keeps one MediaMetadataRetriever open on a video and, on each seekTo, shows
 * the nearest sync frame at that time while recording the time for getTime; after release, seeks
 * only record the time.
 */
package com.garbeto.sopcastsdk.media.cover.shower;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the frame of a video at the time the cover picker points to; the time shown is the
 * cover's time.
 */
public class VideoCoverShowView extends ImageView {
    private MediaMetadataRetriever retriever;
    private long time;

    public VideoCoverShowView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public VideoCoverShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDataSource(String videoPath) {
        // Frees the retriever of an earlier video before opening the new one.
        release();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        } catch (RuntimeException e) {
            // A video that cannot be opened leaves retriever null, so the seekTo(0) below only
            // sets time to 0 and the old image stays.
            release();
        }
        seekTo(0);
    }

    /** Shows the frame at the time (ms). */
    public void seekTo(long timeMs) {
        // Stored before the null check so getTime reports the picked time even when no frame can
        // be shown.
        time = timeMs;
        if (retriever == null) {
            return;
        }
        try {
            // Milliseconds become microseconds; a null or failed frame leaves the previous image
            // on screen.
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                setImageBitmap(frame);
            }
        } catch (RuntimeException ignored) {
        }
    }

    public long getTime() {
        return time;
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }
}
