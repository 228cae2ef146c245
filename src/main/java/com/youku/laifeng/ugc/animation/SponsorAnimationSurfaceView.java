/*
 * Plays a frame-by-frame animation on a translucent surface placed above other windows. Once the
 * surface exists, a background thread pulls bitmaps from AnimationManager's frame source, draws
 * each one centred, and paces them about frameInterval ms apart. Playback ends when the source
 * returns null (onFinish), when stop() is called (onStop), or when the surface is destroyed, and
 * each of these paths releases AnimationManager's data. The running flag is shared between the UI
 * thread and the render thread. A callback has to be set before the surface is created, because
 * every lifecycle event calls playCallback directly.
 */
package com.youku.laifeng.ugc.animation;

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

import com.youku.laifeng.ugc.frame.AnimationManager;

public class SponsorAnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;

    public SponsorAnimationSurfaceView(Context context) {
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // A translucent format together with setZOrderOnTop lets pixels cleared to transparent
        // show the views underneath, so the animation overlays the content.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Target time in milliseconds from the start of one frame to the start of the next. It is
     * static, so every instance shares it.
     */
    private static int frameInterval = 100;
    private RenderThread renderThread = null;
    /**
     * This flag is volatile because the UI thread writes it (surfaceCreated, surfaceDestroyed,
     * stop), the render thread writes it on finish, and the render loop reads it on every pass.
     */
    private volatile boolean running = false ;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag must be true before start(); otherwise the loop condition would fail at once
        // and no frame would be drawn.
        running = true ;
        renderThread = new RenderThread() ;
        renderThread.start();
        playCallback.onStart() ;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The render thread is stopped and waited for before the animation data is released.
        running = false ;
        // The null check covers the case where stop() has already interrupted the thread and
        // cleared the reference.
        if (renderThread != null) {
            renderThread.interrupt();
            try {
                renderThread.join();
            } catch (InterruptedException e) {
                // This restores the caller's interrupt status after the join is cut short.
                Thread.currentThread().interrupt();
            }
            renderThread = null;
        }
        // Release comes after the join so that the render thread is no longer pulling frames from
        // the source that is being released.
        AnimationManager.getInstance().release() ;
    }

    /**
     * Draws the next frame roughly every {@code frameInterval} ms until no frame is left.
     */
    public class RenderThread extends Thread{
        private RenderThread() {}

        @Override
        public void run() {
            while (running) {
                // Each frame is fetched, drawn and paced while holding the holder's monitor.
                synchronized (surfaceHolder) {
                    long time = SystemClock.uptimeMillis() ;
                    // A null bitmap is taken to mean the source has no frames left.
                    Bitmap bitmap = AnimationManager.getInstance().getFrameSource().nextFrame() ;
                    if (bitmap != null) {
                        Canvas canvas = surfaceHolder.lockCanvas() ;
                        if (canvas != null) {
                            drawFrame(canvas, bitmap);
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                        // Pacing works as in this example: if fetching and drawing took 30 ms, the
                        // thread sleeps 70 ms so frames start about 100 ms apart. If it took 120
                        // ms, there is no sleep and the next frame starts at once.
                        long interval = SystemClock.uptimeMillis() - time ;
                        try {
                            if(interval < frameInterval)
                                sleep(frameInterval - interval);
                        }catch (InterruptedException e) {
                            // An interrupt here is only logged, and the loop then rechecks
                            // running, which both stop paths clear before interrupting.
                            e.printStackTrace();
                        }
                    } else {
                        // Clearing the flag ends the loop after this pass. onFinish then runs on
                        // the render thread, not the UI thread.
                        running = false ;
                        playCallback.onFinish() ;
                    }
                }
            }
        }
    }

    private void drawFrame(Canvas canvas , Bitmap bitmap) {
        if(canvas != null) {
            // CLEAR resets every pixel to fully transparent, so the previous frame does not stay
            // visible under the new one.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setFilterBitmap(true);
            paint.setColor(Color.WHITE);

            int w = bitmap.getWidth() ;
            int h = bitmap.getHeight() ;

            // The destination spans from the centre minus the bitmap size to the centre plus it,
            // so the frame is drawn at twice its size. For example, a 100x50 bitmap in a 400x300
            // view maps to (100,100)-(300,200).
            int left = getWidth() / 2 - w ;
            int top = getHeight() / 2 - h ;
            int right = getWidth() / 2 + w ;
            int bottom = getHeight() / 2 + h ;

            canvas.drawBitmap(bitmap ,
                    new Rect(0 ,   0, w, h),
                    new Rect(left, top, right, bottom), paint);
            // The bitmap is recycled right after drawing, so the frame source has to supply a new
            // bitmap on each nextFrame call.
            bitmap.recycle();
            playCallback.onFrameDrawn() ;
        }
    }

    /**
     * onStop fires before the flag is cleared. The interrupt wakes the thread from its pacing
     * sleep, and this method does not wait for the thread to end.
     */
    public void stop() {
        playCallback.onStop() ;
        running = false ;
        if(renderThread != null){
            renderThread.interrupt();
            renderThread = null;
        }
        AnimationManager.getInstance().release() ;
    }

    private FramePlayCallback playCallback = null ;
    public void setFramePlayCallback(FramePlayCallback callback) {
        this.playCallback = callback ;
    }
    public interface FramePlayCallback {
        void onStart() ;
        void onFrameDrawn() ;
        void onStop() ;
        void onFinish() ;
    }

    /** The same callbacks, each drawn frame told as onPlayIndex. */
    public interface OnFramePlayCallback {
        void onStart();
        void onPlayIndex();
        void onStop();
        void onFinish();
    }

    /**
     * This wraps the callback in a FramePlayCallback and replaces any callback set earlier. Each
     * drawn frame is reported as onPlayIndex.
     */
    public void setFramePlayCallback(final OnFramePlayCallback callback) {
        setFramePlayCallback(new FramePlayCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFrameDrawn() {
                callback.onPlayIndex();
            }

            @Override
            public void onStop() {
                callback.onStop();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
