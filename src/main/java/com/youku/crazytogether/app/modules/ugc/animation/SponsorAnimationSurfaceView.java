/*
 * Plays a bitmap frame sequence on a transparent SurfaceView drawn above the window.
 * surfaceCreated starts a DrawThread that pulls frames from the application's frame provider,
 * draws each one centred and sleeps out the rest of a 100 ms slot; a null frame ends the loop and
 * reports onAnimationFinished. The volatile running flag is shared between the UI thread and the
 * draw thread; stopAnimation and surfaceDestroyed clear it, interrupt the thread and release the
 * frames. playCallback is used without a null check, so a callback must be set before the surface
 * is created.
 */
package com.youku.crazytogether.app.modules.ugc.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.crazytogether.app.application.LiveBaseApplication;

public class SponsorAnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface FramePlayCallback {

        void onAnimationStart();

        void onAnimationStop();

        void onFrameDrawn();

        void onAnimationFinished();

    }

    private class DrawThread extends Thread {

        @Override
        public void run() {

            // Rechecked once per frame; other threads end the loop by clearing it.
            while (running) {

                // The holder lock is held for the whole frame, sleep included.
                synchronized (surfaceHolder) {

                    // 获取lock canvas一帧的绘制起始时间
                    long nowTimeMillis = SystemClock.uptimeMillis();

                    // A null result is read as the end of the sequence.
                    Bitmap bitmap = LiveBaseApplication.getInstance().getFrameProvider().nextFrame();

                    if (bitmap != null) {
                        // lockCanvas may return null; the frame is then skipped but still counted
                        // in the timing below.
                        Canvas canvas = surfaceHolder.lockCanvas();
                        if (canvas != null) {
                            drawFrame(canvas, bitmap);
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                        // 本帧lock canvas的时间
                        long looperTimeMillis = SystemClock.uptimeMillis() - nowTimeMillis;
                        // 实现动态睡眠，保证帧率的稳定性
                        if (looperTimeMillis < frameIntervalMs) {
                            try {
                                // Sleeps out the slot: if locking and drawing took 30 ms, it
                                // sleeps 70 ms, holding about 10 frames per second; a frame over
                                // 100 ms gets no sleep.
                                sleep(frameIntervalMs - looperTimeMillis);
                            } catch (InterruptedException e) {
                                // An interrupt from stopAnimation or surfaceDestroyed lands here;
                                // the loop then checks running again.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        running = false; // 当图片全部绘制完成后，结束动画循环
                        // Runs on the draw thread, not the UI thread.
                        playCallback.onAnimationFinished();
                    }
                }
            }
        }
    }

    private SurfaceHolder surfaceHolder;

    private FramePlayCallback playCallback = null;

    private DrawThread drawThread = null;

    /**
     * Static, so it is shared by every instance.
     */
    private static int frameIntervalMs = 100;

    /**
     * volatile so a write from the UI thread is seen by the draw loop.
     */
    private volatile boolean running = false;

    public SponsorAnimationSurfaceView(Context context) {
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // A transparent format plus Z order on top lets frames overlay the content beneath.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setFramePlayCallback(FramePlayCallback callback) {
        playCallback = callback;
    }

    public void stopAnimation() {
        // The stop callback fires before the flag is cleared; the thread is interrupted but not
        // joined.
        playCallback.onAnimationStop();
        running = false;
        if (drawThread != null) {
            drawThread.interrupt();
            drawThread = null;
        }
        LiveBaseApplication.getInstance().releaseFrames();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Set before the thread starts so its first loop check passes.
        running = true;
        drawThread = new DrawThread();
        drawThread.start();
        // Called after start, so the first frame may already be drawing.
        playCallback.onAnimationStart();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        if (drawThread != null) {
            drawThread.interrupt();
            try {
                // Waits for the loop to end so no frame is being drawn when frames are released.
                drawThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status the join swallowed.
                Thread.currentThread().interrupt();
            }
            drawThread = null;
        }
        LiveBaseApplication.getInstance().releaseFrames();
    }

    private void drawFrame(Canvas canvas, Bitmap bitmap) {
        if (canvas != null) {
            // CLEAR mode wipes the previous frame so transparent regions stay see-through.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFilterBitmap(true);
            paint.setColor(Color.WHITE);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The target rect spans twice the bitmap each way around the centre: a 100x80 bitmap
            // in a 600x400 view gets left 200, top 120, right 400, bottom 280.
            int left = this.getWidth() / 2 - width;
            int top = this.getHeight() / 2 - height;
            int right = this.getWidth() / 2 + width;
            int bottom = this.getHeight() / 2 + height;
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height),
                    new Rect(left, top, right, bottom), paint);
            // The bitmap is recycled right after drawing, so each nextFrame result is used once.
            bitmap.recycle();
            // Fired on the draw thread.
            playCallback.onFrameDrawn();
        }
    }

}
