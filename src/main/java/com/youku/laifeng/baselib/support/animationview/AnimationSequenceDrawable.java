/*
 * Plays a sequence by scheduling itself as a Runnable on the drawable's callback. start queues run
 * at once. Each run renders the next frame into one shared bitmap, invalidates the drawable and
 * queues itself again after that frame's delay. When the last frame has passed, run counts a
 * repeat and asks hasMoreLoops whether to wrap or to stop and notify the listener. Visibility
 * changes start and stop playback, and destroy recycles the bitmap, after which start and run do
 * nothing.
 */
package com.youku.laifeng.baselib.support.animationview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Plays an {@link AnimationSequence}: each frame is drawn into a bitmap and shown for its
 * duration. Loop behaviour: {@link #LOOP_FINITE} plays the set loop count, {@link #LOOP_INF}
 * repeats forever, {@link #LOOP_DEFAULT} uses the sequence's own count (0 meaning forever).
 */
public class AnimationSequenceDrawable extends Drawable implements Animatable, Runnable {

    public static final int LOOP_FINITE = 1;
    public static final int LOOP_INF = 2;
    public static final int LOOP_DEFAULT = 3;

    public interface OnFinishedListener {
        void onFinished(AnimationSequenceDrawable drawable);
    }

    private final AnimationSequence sequence;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect;
    private Bitmap frameBitmap;
    /**
     * Read only under LOOP_FINITE; a value of 0 or less means the animation repeats forever.
     */
    private int loopCount = 1;
    private int loopBehavior = LOOP_DEFAULT;
    private OnFinishedListener onFinishedListener;
    private int nextFrame;
    private int repeats;
    private boolean running;
    private boolean destroyed;

    public AnimationSequenceDrawable(AnimationSequence sequence) {
        if (sequence == null) {
            throw new IllegalArgumentException("sequence must not be null");
        }
        this.sequence = sequence;
        // Sizes are clamped to at least 1, because Bitmap.createBitmap rejects a zero width or
        // height.
        int w = Math.max(sequence.getWidth(), 1);
        int h = Math.max(sequence.getHeight(), 1);
        frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        srcRect = new Rect(0, 0, w, h);
        // Frame 0 is rendered at once so draw shows it before start; playback then continues from
        // frame 1.
        sequence.renderFrame(0, frameBitmap, 0);
        nextFrame = 1;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setLoopBehavior(int loopBehavior) {
        this.loopBehavior = loopBehavior;
    }

    public void setOnFinishedListener(OnFinishedListener listener) {
        this.onFinishedListener = listener;
    }

    private boolean hasMoreLoops() {
        switch (loopBehavior) {
            case LOOP_INF:
                return true;
            case LOOP_FINITE:
                // With loopCount 2, the first pass ends with repeats 1 and play continues; the
                // second ends with repeats 2 and play stops.
                return loopCount <= 0 || repeats < loopCount;
            default:
                int own = sequence.getDefaultLoopCount();
                return own <= 0 || repeats < own;
        }
    }

    @Override
    public void run() {
        if (!running || destroyed) {
            return;
        }
        int count = sequence.getFrameCount();
        // Only after the last frame is shown, i.e. when nextFrame reaches count, does a pass count
        // as one repeat.
        if (nextFrame >= count) {
            repeats++;
            if (!hasMoreLoops()) {
                running = false;
                if (onFinishedListener != null) {
                    onFinishedListener.onFinished(this);
                }
                return;
            }
            nextFrame = 0;
        }
        long delay = sequence.renderFrame(nextFrame, frameBitmap, repeats);
        nextFrame++;
        invalidateSelf();
        // The delay is floored at 16 ms, so a frame that reports 0 is shown for 16 ms.
        scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(delay, 16));
    }

    @Override
    public void start() {
        if (running || destroyed) {
            return;
        }
        running = true;
        // Only repeats is reset; nextFrame is kept, so a stopped animation resumes from the frame
        // where it stopped.
        repeats = 0;
        scheduleSelf(this, SystemClock.uptimeMillis());
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            // Starts only when a restart is asked for or visibility really changed; hiding always
            // stops playback.
            if (restart || changed) {
                start();
            }
        } else {
            stop();
        }
        return changed;
    }

    /** Stops for good and frees the frame bitmap. */
    public void destroy() {
        stop();
        // Set after stop so that any later start or run returns early; draw then skips the null
        // bitmap.
        destroyed = true;
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            canvas.drawBitmap(frameBitmap, srcRect, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Reports the sequence's own size, not the bitmap's, which is clamped to at least 1x1.
        return sequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return sequence.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return sequence.isOpaque() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
