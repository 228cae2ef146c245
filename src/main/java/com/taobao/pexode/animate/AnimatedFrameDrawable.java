/*
 * Plays a multi-frame AnimatedImage as an Android Drawable by compositing each frame onto one
 * full-size ARGB_8888 bitmap and scaling that bitmap to the bounds. draw decodes the current frame
 * into a scratch bitmap and undoes the previous frame's disposal. It then copies the scratch
 * bitmap into the rendering canvas at the frame's offset and schedules a WeakNextFrameTask for
 * that frame's duration. The task calls onNextFrame, which advances index and loop count and
 * invalidates, causing the next draw. start, stop, setVisible and the loop limit decide whether
 * this cycle continues.
 */
package com.taobao.pexode.animate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.taobao.pexode.common.NewBitmapFactory;
import com.taobao.tcommon.log.FLog;

import java.lang.ref.WeakReference;

public class AnimatedFrameDrawable extends Drawable {

    private static final String TAG = "Pexode";

    /**
     * fixFrameDurations replaces durations below 11 ms with 100 ms: a 0 or 10 ms frame plays for
     * 100 ms, while an 11 ms frame stays 11 ms.
     */
    private static final int FRAME_DURATION_MS_FOR_MIN = 100;
    private static final int MIN_FRAME_DURATION_MS = 11;

    private final int mImageWidth;

    private final int mImageHeight;

    private AnimatedImage mAnimatedImage;

    /**
     * One delay in ms per frame, indexed like frames; fixFrameDurations rewrites the array
     * returned by getFrameDurations in place.
     */
    private int[] mFrameDurations;

    /**
     * 0 means loop without end; any other value stops playback in onNextFrame when the loop count
     * would reach it.
     */
    private int mMaxLoopCount;

    private boolean mEnableRun;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /**
     * Keeps the composition across draws; disposal clears part or all of it, and each wrap to
     * frame 0 clears all of it.
     */
    private Bitmap mRenderingBitmap;

    private Canvas mRenderingCanvas;

    private Paint mTransparentFillPaint;

    /**
     * The frame composed last; its disposalMethod is applied before the next frame. Null skips
     * disposal, as on the first frame and after each wrap.
     */
    private AnimatedDrawableFrameInfo mLastRenderedFrameInfo;

    private Bitmap mTempRenderBitmap;

    private NewBitmapFactory mNewBitmapFactory;

    private int mCurrFrameIndex;

    private int mCurrLoopCount;

    /**
     * -1 never equals a frame index, so the first draw always renders.
     */
    private int mLastDrawnFrameIndex = -1;

    /**
     * The task holds the drawable only through a WeakReference; once the drawable is collected, a
     * pending run does nothing.
     */
    private final Runnable mNextFrameTask = new WeakNextFrameTask(this);

    public AnimatedFrameDrawable(AnimatedImage animatedImage) {
        this(animatedImage, null);
    }

    public AnimatedFrameDrawable(AnimatedImage animatedImage, NewBitmapFactory newBitmapFactory) {
        mAnimatedImage = animatedImage;
        mImageWidth = animatedImage.getWidth();
        mImageHeight = animatedImage.getHeight();
        mFrameDurations = animatedImage.getFrameDurations();
        fixFrameDurations(mFrameDurations);
        mMaxLoopCount = animatedImage.getLoopCount();
        mNewBitmapFactory = newBitmapFactory;
        mEnableRun = true;

        // mLastRenderedFrameInfo is still null here, so this only allocates and draws no disposal.
        disposingRenderingCanvas(mImageWidth, mImageHeight);
        ensureTempRenderBitmap(mImageWidth, mImageHeight);
    }

    private void fixFrameDurations(int[] frameDurations) {
        for (int i = 0; i < frameDurations.length; i++) {
            if (frameDurations[i] < MIN_FRAME_DURATION_MS) {
                frameDurations[i] = FRAME_DURATION_MS_FOR_MIN;
            }
        }
    }

    public void stop() {
        mEnableRun = false;
    }

    /**
     * Resets the loop count but not the frame index, so playback resumes at the current frame;
     * unscheduling first keeps a single task pending.
     */
    public void start() {
        mEnableRun = true;
        mCurrLoopCount = 0;
        if (hasNextFrame()) {
            unscheduleSelf(mNextFrameTask);
            scheduleSelf(mNextFrameTask, SystemClock.uptimeMillis() + mFrameDurations[mCurrFrameIndex]);
        }
        invalidateSelf();
    }

    public void setMaxLoopCount(int loopCount) {
        mMaxLoopCount = loopCount;
    }

    /**
     * Without a table of more than one duration there is nothing to animate.
     */
    private boolean hasNextFrame() {
        return mFrameDurations != null && mFrameDurations.length > 1;
    }

    private void ensureTransparentFillPaint() {
        if (mTransparentFillPaint == null) {
            mTransparentFillPaint = new Paint();
            mTransparentFillPaint.setColor(Color.TRANSPARENT);
            mTransparentFillPaint.setStyle(Paint.Style.FILL);
            // SRC mode writes the transparent colour instead of blending it, so drawRect really
            // clears pixels.
            mTransparentFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
    }

    /**
     * Creates the rendering bitmap and canvas lazily, preferring the factory's bitmap and falling
     * back to Bitmap.createBitmap when it returns null. It then undoes the last frame per its
     * disposal method. A failed allocation is only logged, and draw calls this again each frame.
     */
    private void disposingRenderingCanvas(int width, int height) {
        if (mRenderingCanvas == null) {
            //create rendering bitmap
            try {
                if (mNewBitmapFactory != null) {
                    mRenderingBitmap = mNewBitmapFactory.newBitmapWithPin(width, height, Bitmap.Config.ARGB_8888);
                }
                if (mRenderingBitmap == null) {
                    mRenderingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                mRenderingCanvas = new Canvas(mRenderingBitmap);
            } catch (Throwable thr) {
                FLog.e(TAG, "animated frame create rendering bitmap error=" + thr);
            }
        }

        if (mRenderingCanvas != null && mLastRenderedFrameInfo != null) {
            switch (mLastRenderedFrameInfo.disposalMethod) {
                // Clears just the previous frame's rectangle: offset (10,20) with size 30x40
                // clears x 10..40, y 20..60.
                case DISPOSE_TO_BACKGROUND: {
                    ensureTransparentFillPaint();
                    mRenderingCanvas.drawRect(
                            mLastRenderedFrameInfo.xOffset,
                            mLastRenderedFrameInfo.yOffset,
                            mLastRenderedFrameInfo.xOffset + mLastRenderedFrameInfo.width,
                            mLastRenderedFrameInfo.yOffset + mLastRenderedFrameInfo.height,
                            mTransparentFillPaint);
                }
                   break;

                // Clears the whole canvas rather than restoring earlier content.
                case DISPOSE_TO_PREVIOUS: {
                    mRenderingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Scratch bitmap each frame is decoded into; on reuse it is erased, because the whole bitmap
     * is drawn at the frame offset and old pixels outside the new frame would show.
     */
    private void ensureTempRenderBitmap(int width, int height) {
        if (mTempRenderBitmap == null) {
            try {
                if (mNewBitmapFactory != null) {
                    mTempRenderBitmap = mNewBitmapFactory.newBitmapWithPin(width, height, Bitmap.Config.ARGB_8888);
                }
                if (mTempRenderBitmap == null) {
                    mTempRenderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
            } catch (OutOfMemoryError e) {
                FLog.d(TAG, "animated frame create temp render bitmap OOM");
            }
        } else {
            mTempRenderBitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Same frame as last draw, as after setAlpha: redraw the cached composition without
            // decoding again.
            if (mLastDrawnFrameIndex == mCurrFrameIndex && mLastRenderedFrameInfo != null) {
                canvas.drawBitmap(mRenderingBitmap, null, getBounds(), mPaint);
                return;
            }
            AnimatedImageFrame frame = mAnimatedImage.getFrame(mCurrFrameIndex);
            // Disposal must run before the new frame is composed over the canvas.
            disposingRenderingCanvas(mImageWidth, mImageHeight);
            ensureTempRenderBitmap(mImageWidth, mImageHeight);
            if (mRenderingBitmap == null || mTempRenderBitmap == null) {
                return;
            }

            // Decodes the frame at its own size into the top-left of the full-size scratch bitmap.
            frame.renderFrame(frame.getWidth(), frame.getHeight(), mTempRenderBitmap);
            mRenderingCanvas.save();
            mRenderingCanvas.translate(frame.getXOffset(), frame.getYOffset());
            mRenderingCanvas.drawBitmap(mTempRenderBitmap, 0, 0, null);
            mRenderingCanvas.restore();

            // Alpha and colour filter take effect only here through mPaint. This call draws
            // the whole composed bitmap scaled to the bounds.
            canvas.drawBitmap(mRenderingBitmap, null, getBounds(), mPaint);
            // Recorded after composing so the next frame's call disposes this frame.
            mLastRenderedFrameInfo = frame.getFrameInfo();
        } catch (Throwable thr) {
            // Failures are only logged; the scheduling below still runs.
            FLog.d(TAG, "animated frame render error: %s", thr);
        }

        //send next frame message
        if (mLastDrawnFrameIndex != mCurrFrameIndex && mEnableRun && hasNextFrame()) {
            unscheduleSelf(mNextFrameTask);
            // Rescheduling happens only when the index changed since the previous draw, so
            // invalidations from setAlpha or setColorFilter do not restart the current
            // timer. The time is absolute uptime: at uptime 5000 with a 100 ms frame, the task
            // runs at 5100.
            final long delayMs = SystemClock.uptimeMillis() +
                    mFrameDurations[mCurrFrameIndex];
            scheduleSelf(mNextFrameTask, delayMs);
        }

        //update the state
        mLastDrawnFrameIndex = mCurrFrameIndex;
    }

    void onNextFrame() {
        //update
        int nextFrameIndex = (mCurrFrameIndex + 1) % mFrameDurations.length;
        int nextLoopCount = mCurrLoopCount + (nextFrameIndex == 0 ? 1 : 0);
        // With max 1, the wrap after the last frame gives 1 >= 1, so it stops on the last frame
        // without invalidating.
        if (mMaxLoopCount != 0 && nextLoopCount >= mMaxLoopCount) {
            mEnableRun = false;
            return;
        }
        if (nextFrameIndex == 0) {
            //clear cache that we should draw to background or previous
            mLastRenderedFrameInfo = null;
            if (mRenderingCanvas != null) {
                mRenderingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
            }
        }
        mCurrFrameIndex = nextFrameIndex;
        mCurrLoopCount = nextLoopCount;

        //invalidate
        invalidateSelf();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Only a real change acts: showing schedules the task 10 ms from now rather than after a
        // frame duration, and hiding removes it.
        final boolean changed = visible != isVisible();
        if (changed) {
            if (visible) {
                final long delayMs = SystemClock.uptimeMillis() + 10L;
                scheduleSelf(mNextFrameTask, delayMs);
            } else {
                unscheduleSelf(mNextFrameTask);
            }
            FLog.d(TAG, "animated frame visibility changed: %B", visible);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mImageWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mImageHeight;
    }

    /**
     * Scheduled callback that advances a frame only while the drawable is still reachable.
     */
    private static class WeakNextFrameTask implements Runnable {

        private WeakReference<AnimatedFrameDrawable> drawableRef;

        public WeakNextFrameTask(AnimatedFrameDrawable drawable) {
            drawableRef = new WeakReference<AnimatedFrameDrawable>(drawable);
        }

        @Override
        public void run() {
            AnimatedFrameDrawable nowDrawable = drawableRef.get();
            if (nowDrawable != null) {
                nowDrawable.onNextFrame();
            }
        }
    }
}
