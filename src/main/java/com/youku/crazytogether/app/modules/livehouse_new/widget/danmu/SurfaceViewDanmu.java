/*
 * Renders scrolling danmu text on a transparent SurfaceView stacked above the window. The surface
 * callbacks drive the lifecycle: surfaceCreated clears the surface, starts the DanmuManager with
 * the view size and launches a DrawThread, and surfaceDestroyed signals the thread to stop and
 * releases the manager. Each frame, the thread moves queued items from pendingDanmus into the
 * manager while holding lock. It then advances and draws every sprite under the manager's LOCK and
 * removes sprites that have scrolled fully off the left edge. autoClose stops the thread once the
 * manager reports no sprites.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewDanmu extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder = null;
    /**
     * Guards pendingDanmus; the draw thread holds it while draining the list.
     */
    private Object lock = new Object();
    private DanmuManager danmuManager = new DanmuManager();

    /**
     * Items waiting to become sprites; the draw thread converts them at the start of each frame,
     * so they use the view width at that moment.
     */
    private List<DanmuManager.DanmuItem> pendingDanmus = new ArrayList<>();

    private boolean surfaceReady = false;

    private DrawThread drawThread = null;

    public SurfaceViewDanmu(Context context) {
        super(context);
        init();
    }

    public SurfaceViewDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceViewDanmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        // Putting the surface above the window with a transparent format lets the danmu overlay
        // show the content beneath it.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        clearCanvas();
        // getWidth and getHeight are read here, so the view must already be laid out for the
        // manager to get a real size.
        danmuManager.start(getWidth(), getHeight());
        // Reset before the thread starts so its error path may again unlock a canvas after an
        // earlier destroy.
        destroyed = false;
        drawThread = new DrawThread();
        drawThread.view = this;
        drawThread.running = true;
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Uses the view's getWidth and getHeight rather than the width and height arguments.
        danmuManager.resize(getWidth(), getHeight());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        destroyed = true;
        if (drawThread != null) {
            // Only clears the running flag; unlike stopDrawing it does not wait for the thread to
            // exit.
            drawThread.requestStop();
        }
        if (danmuManager != null) {
            danmuManager.release();
        }
    }

    private void clearCanvas() {
        // lockCanvas can return null, in which case nothing is cleared; CLEAR mode wipes pixels to
        // fully transparent instead of blending.
        Canvas canvas = holder.lockCanvas();

        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Frame loop; canvas and elapsed belong to this thread, while running is also cleared from
     * outside to end the loop.
     */
    private class DrawThread extends Thread {
        public Canvas canvas;
        SurfaceViewDanmu view;

        private boolean running;

        private long elapsed;

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            while (running) {
                try {
                    // Draws only once more than 10 ms have passed since the last post; otherwise
                    // the loop just updates elapsed and spins until the interval passes.
                    if (elapsed > 10L) {
                        canvas = view.holder.lockCanvas();
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                        canvas.save();
                        // Movement scales with elapsed time at 4 per 10 ms, so a 25 ms gap gives
                        // 25 / 10 * 4 = 10 for this frame.
                        float velocity = (float) elapsed / 10.0f * 4.0f;
                        drawDanmus(canvas, velocity);
                        canvas.restore();

                        // now is taken before posting, so the next elapsed also counts the time
                        // spent in unlockCanvasAndPost.
                        now = SystemClock.uptimeMillis();

                        view.holder.unlockCanvasAndPost(canvas);
                        // Cleared after posting so the catch block cannot unlock the same canvas a
                        // second time.
                        canvas = null;
                    }
                    elapsed = SystemClock.uptimeMillis() - now;

                } catch (Exception e) {
                    // Unlocks only a canvas still held from this iteration, and only while the
                    // surface is alive.
                    if (view.holder != null && canvas != null && !view.destroyed) {
                        view.holder.unlockCanvasAndPost(canvas);
                    }
                    e.printStackTrace();
                }
            }
        }

        private void drawDanmus(Canvas canvas, float velocity) {
            addPendingDanmus();

            for (DanmuManager.DanmuTrack track : view.danmuManager.getTracks()) {
                // LOCK is held per track while its sprite list is walked and changed.
                synchronized (view.danmuManager.LOCK) {
                    for (int j = 0; j < track.sprites.size(); j++) {
                        DanmuManager.DanmuSprite sprite = track.sprites.get(j);
                        // A sprite whose right edge is at or left of 0 is fully offscreen; after
                        // removal, j steps back so the sprite that shifted into slot j is not
                        // skipped.
                        if (sprite.x + sprite.width <= 0) {
                            track.sprites.remove(j);
                            view.danmuManager.spriteCount--;
                            j--;
                            // Called on every removal, but it stops the thread only when the count
                            // is zero.
                            view.autoClose();
                            continue;
                        }
                        sprite.move(velocity);
                        sprite.draw(canvas);
                    }
                }
            }
        }

        private void addPendingDanmus() {
            synchronized (view.lock) {
                for (DanmuManager.DanmuItem danmu : view.pendingDanmus) {
                    float w = view.getWidth();
                    // Each pending item becomes a sprite on its own track index, given the current
                    // view width.
                    view.danmuManager.addSprite(danmu.text, view.getWidth(), danmu.trackIndex);
                }
                // Cleared while still holding lock, so no item can be added between the loop and
                // the clear and then lost.
                view.pendingDanmus.clear();
            }
        }

        public void requestStop() {
            this.running = false;
        }
    }

    /**
     * Runs on the draw thread, so it only clears running and the loop ends after the current
     * frame.
     */
    private void autoClose() {
        Logger.debug("SurfaceViewDanmu", "autoClose--->");
        if (danmuManager.getSpriteCount() != 0 || drawThread == null) {
            return;
        }
        drawThread.requestStop();
    }

    /**
     * Blocks the caller until the draw thread exits; calling it from the draw thread itself would
     * wait forever in join.
     */
    public void stopDrawing() {
        if (drawThread != null) {
            drawThread.running = false;
            drawThread.requestStop();
            try {
                drawThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final int limit = 10;

    private boolean imOpen = false;

    /**
     * Set by surfaceDestroyed and read by the draw thread's error path.
     */
    private boolean destroyed = false;

    public boolean getIMOpen() {
        return imOpen;
    }

}
