/*
 * Draws scrolling danmu on a transparent surface laid over the view below it. A DanmuController
 * owns the lanes (DanmuPath) and their entries, and new entries wait in pendingDanmus under lock
 * until the render thread moves them onto lanes at the start of a frame. On each frame the render
 * thread clears the canvas, shifts every entry left by a step sized to the time since the last
 * frame, drops entries that have left the screen, and stops itself once the controller counts no
 * entries. Surface callbacks keep surfaceReady and destroyed current, size the lanes, and stop the
 * render thread and the controller's get thread when the surface goes away.
 */
package com.youku.laifeng.module.room.livehouse.widget.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewDanmu extends SurfaceView implements SurfaceHolder.Callback {
    private static transient IpChange $ipChange;

    private SurfaceHolder holder = null;
    /**
     * Guards pendingDanmus, which callers and the render thread's flush both touch.
     */
    private Object lock = new Object();
    private DanmuController danmuController = new DanmuController();
    private List<DanmuController.DanmuDataCache> pendingDanmus = new ArrayList<>();
    private boolean surfaceReady = false;
    private DanmuRenderThread renderThread = null;
    /**
     * Minimum milliseconds between frames, and also the divisor that turns elapsed time into a
     * scroll step.
     */
    private final int limit = 10;
    private boolean imOpen = false;
    private boolean destroyed = false;

    public SurfaceViewDanmu(Context context) {
        super(context);
        setupSurface();
    }

    public SurfaceViewDanmu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSurface();
    }

    public SurfaceViewDanmu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupSurface();
    }

    private void setupSurface() {
        // When $ipChange holds a handler that supports this method, the call goes to it and the
        // body below is skipped; most methods in these files open with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19985")) {
            change.ipc$dispatch("19985", new Object[]{this});
            return;
        }
        holder = getHolder();
        holder.addCallback(this);
        // Placing the surface above the window and making it transparent lets the content
        // underneath show through wherever no danmu is drawn.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        setFocusableInTouchMode(true);
        setFocusable(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19989")) {
            change.ipc$dispatch("19989", new Object[]{this, surfaceHolder});
            return;
        }
        surfaceReady = true;
        destroyed = false;
        clearCanvas();
        // Lanes are laid out from the view's size at the moment the surface first exists.
        danmuController.initDanmuPaths(getWidth(), getHeight());
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19990")) {
            change.ipc$dispatch("19990", new Object[]{this, surfaceHolder, format, width, height});
            return;
        }
        // Lanes are recomputed from getWidth() and getHeight() rather than the width and height
        // passed in.
        danmuController.changeDanmuPaths(getWidth(), getHeight());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19994")) {
            change.ipc$dispatch("19994", new Object[]{this, surfaceHolder});
            return;
        }
        // destroyed stays true until the surface is created again, so the render thread's error
        // path never unlocks a canvas on a surface that is gone.
        surfaceReady = false;
        destroyed = true;
        // Stopping here keeps the render thread from locking a canvas on a surface that no longer
        // exists.
        if (renderThread != null) {
            renderThread.stopRunning();
        }

        if (danmuController != null) {
            danmuController.stopGetThread();
        }
    }

    /**
     * 清空画布
     */
    private void clearCanvas() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19995")) {
            change.ipc$dispatch("19995", new Object[]{this});
            return;
        }
        // lockCanvas can return null when the surface is not usable, so clearing is skipped rather
        // than failing.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * 自动关闭渲染线程
     */
    private void autoClose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19999")) {
            change.ipc$dispatch("19999", new Object[]{this});
            return;
        }
        LogUtil.i("SurfaceViewDanmu", "autoClose--->");
        // The thread is stopped only when the controller's count reaches zero; entries still on
        // screen keep it running.
        if (danmuController.getDanmuDataCount() == 0) {
            if (renderThread != null) {
                renderThread.stopRunning();
            }
        }
    }

    /**
     * Render loop that owns the canvas between lockCanvas and unlockCanvasAndPost; owner gives it
     * the holder, controller and pending list.
     */
    public class DanmuRenderThread extends Thread {
        private static transient IpChange $ipChange;
        SurfaceViewDanmu owner;
        private volatile boolean running;
        public Canvas canvas;
        private long duration;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20040")) {
                change.ipc$dispatch("20040", new Object[]{this});
                return;
            }
            long uptime = SystemClock.uptimeMillis();
            while (running) {
                try {
                    // Frames are drawn only once more than limit ms have passed; until then the
                    // loop just refreshes duration.
                    if (duration > limit) {
                        canvas = owner.holder.lockCanvas();
                        if (canvas == null) {
                            // duration is not refreshed on this path, so the next pass retries the
                            // lock at once.
                            continue;
                        }
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.save();
                        // The step is 4 px per limit ms: a 15 ms gap gives 1.5 × 4 = 6 px, and a
                        // 25 ms gap gives 10 px, so speed stays steady when frames run late.
                        float offset = (1.0f * duration / limit) * 4;
                        drawDanmus(canvas, offset);
                        canvas.restore();
                        // uptime is reset before posting, so the next gap is measured from the end
                        // of this drawing.
                        uptime = SystemClock.uptimeMillis();
                        owner.holder.unlockCanvasAndPost(canvas);
                        canvas = null;
                    }
                    duration = SystemClock.uptimeMillis() - uptime;
                } catch (Exception e) {
                    // A canvas still held when an exception hits is posted back so the surface is
                    // not left locked, except after surfaceDestroyed.
                    if (owner.holder != null && canvas != null && !owner.destroyed) {
                        owner.holder.unlockCanvasAndPost(canvas);
                    }
                    e.printStackTrace();
                }
            }
        }

        private void drawDanmus(Canvas canvas, float offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20041")) {
                change.ipc$dispatch("20041", new Object[]{this, canvas, offset});
                return;
            }
            // Pending entries join the lanes first, so they are moved and drawn in this same
            // frame.
            flushPendingDanmus();
            List<DanmuController.DanmuPath> tracks = owner.danmuController.getDanmuPath();
            for (DanmuController.DanmuPath track : tracks) {
                synchronized (owner.danmuController.mDataLock) {
                    for (int i = 0; i < track.danmuDataList.size(); i++) {
                        DanmuController.DanMuData danmu = track.danmuDataList.get(i);
                        // An entry is gone once its right edge is at or past x = 0, e.g. x = -120
                        // with width 120.
                        if (danmu.xStartPosition + danmu.width <= 0) {
                            track.danmuDataList.remove(i);
                            // Stepping i back keeps the entry that slid into slot i from being
                            // skipped.
                            i--;
                            --owner.danmuController.DANMU_COUNT;
                            // Each removal lowers DANMU_COUNT and asks autoClose whether any
                            // entries remain.
                            owner.autoClose();
                        } else {
                            danmu.leftMove(offset);
                            danmu.draw(canvas);
                        }
                    }
                }
            }
        }

        /**
         * 绘制之前更新状态
         */
        private void flushPendingDanmus() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20042")) {
                change.ipc$dispatch("20042", new Object[]{this});
                return;
            }
            synchronized (owner.lock) {
                for (DanmuController.DanmuDataCache pendingDanmu : owner.pendingDanmus) {
                    owner.getWidth();
                    // Entries are placed using the view's current width as their start.
                    owner.danmuController.addDanmuCacheToPath(pendingDanmu.danmuInfo, owner.getWidth(), pendingDanmu.danmuType);
                }
                // Clearing under the same lock means an entry added during the flush is neither
                // lost nor placed twice.
                owner.pendingDanmus.clear();
            }
        }

        public void stopRunning() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20043")) {
                change.ipc$dispatch("20043", new Object[]{this});
                return;
            }
            running = false;
        }
    }

    /**
     * Drops the danmu waiting and on the lanes, and clears the surface.
     */
    public void clear() {
        synchronized (lock) {
            pendingDanmus.clear();
        }
        // Taken separately from lock, never nested, so this method holds only one of the two at a
        // time.
        synchronized (danmuController.mDataLock) {
            for (DanmuController.DanmuPath path : danmuController.getDanmuPath()) {
                path.danmuDataList.clear();
            }
        }
        // The canvas is only cleared while a surface exists to lock.
        if (surfaceReady) {
            clearCanvas();
        }
    }

    public boolean getIMOpen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20008")) {
            return ((Boolean) change.ipc$dispatch("20008", new Object[]{this})).booleanValue();
        }
        return imOpen;
    }
}
