/*
 * Plays a frame-by-frame gift animation on a transparent SurfaceView drawn on top of other views.
 * bindActors supplies the actors and pairs each one with an ActorState. When the surface is
 * created, a DrawThread starts and runs three phases: it fades in the inherited counter, then
 * repeatedly advances every actor along its keyframe path and draws the actors and the counter,
 * and once no actors remain it fades the counter out. actorList and actorStates are parallel
 * lists, indexed together and guarded by listLock, which the draw loop, the relayout task and
 * release all take. Surface destruction calls release, which stops the loop and drops both lists.
 */
package com.youku.laifeng.lib.gift.showframe.frameAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.ArrayList;

/**
 * 【类作用描述】 渲染引擎
 */
public class ActorRender extends BaseActorRender implements SurfaceHolder.Callback {
    /**
     * When AndroidInstantRuntime.support reports that it handles a method's key, that method
     * passes its arguments to $ipChange.ipc$dispatch and returns the result instead of running its
     * own body; every method in both files begins with this check.
     */
    private static transient IpChange $ipChange;
    private static String TAG = "frameAnimActors";
    private final int actorFrameInterval;
    private DrawThread drawThread;
    private RenderListener renderListener;
    private SurfaceHolder surfaceHolder;
    /**
     * Offsets handed to FrameAnimatorUtils.formatFromJson. They affect actor paths only on the
     * next relayout, not the path already built.
     */
    private float yPos;
    private float xPos;
    /**
     * Held by the draw loop, the relayout task and release, so the lists are never reshaped or
     * emptied while a frame is advancing or drawing.
     */
    private final Object listLock;
    private ArrayList<FrameAnimatorUtils.Actor> actorList;
    /**
     * Entry i is the drawing snapshot for actorList entry i. advanceActor removes the same index
     * from both lists, which keeps them aligned.
     */
    ArrayList<ActorState> actorStates;

    /**
     * Per-actor snapshot written by advanceActor and read by drawActors: the destination box, the
     * bitmap currently shown, the Paint alpha (0–255), the rotation in degrees and a size
     * multiplier.
     */
    private static class ActorState {
        public Rect rect;
        public Bitmap bitmap;
        public int alpha;
        public float rotation;
        public float scale;

        public ActorState() {
            this.rect = new Rect();
            this.bitmap = null;
            this.alpha = 0;
            this.rotation = 0f;
        }
    }

    /**
     * Registers itself as its own holder callback, so surface creation and destruction start and
     * stop drawing. A top z-order and a transparent format let the animation overlay the views
     * beneath it. The counter sprites for count are built once here.
     */
    public ActorRender(Context context, int count) {
        super(context, count);
        this.actorFrameInterval = 80;
        this.drawThread = null;
        this.renderListener = null;
        this.yPos = 0f;
        this.xPos = 0f;
        this.listLock = new Object();
        this.actorList = null;
        this.actorStates = null;
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);

        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSPARENT);

        this.layoutCounter(count);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    public void setYposSplite(float yPos) {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38097")) {
            ActorRender.$ipChange.ipc$dispatch("38097", new Object[]{this, yPos});
            return;
        }
        this.yPos = yPos;
    }

    public void setXposSplite(float xPos) {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38105")) {
            ActorRender.$ipChange.ipc$dispatch("38105", new Object[]{this, xPos});
            return;
        }
        this.xPos = xPos;
    }

    /**
     * Keeps the caller's list object itself, so a later release clears the caller's list too. Each
     * state starts on the actor's first bitmap with alpha 0, so nothing shows until the first
     * advance. Any exception, such as an actor with no bitmaps, is printed and swallowed, which
     * can leave fewer states than actors. Returns this so calls can be chained.
     */
    public ActorRender bindActors(final ArrayList<FrameAnimatorUtils.Actor> actorList, final RenderListener renderListener) {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38119")) {
            return (ActorRender) ActorRender.$ipChange.ipc$dispatch("38119", new Object[]{this, actorList, renderListener});
        }
        try {
            this.renderListener = renderListener;
            this.actorList = actorList;
            this.actorStates = new ArrayList<ActorState>();
            for (int i = 0; i < this.actorList.size(); ++i) {
                final ActorState actorState = new ActorState();
                actorState.bitmap = this.actorList.get(i).frameBmps.get(0);
                this.actorStates.add(actorState);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }

    /**
     * Needs drawThread to have been created by surfaceCreated. It starts the thread only when
     * actors are bound and the list is non-empty. A Thread can be started once, so a second start
     * on the same object throws IllegalThreadStateException.
     */
    public boolean play() {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38127")) {
            return (boolean) ActorRender.$ipChange.ipc$dispatch("38127", new Object[]{this});
        }
        if (this.actorList != null && this.actorList.size() > 0) {
            this.drawThread.isRunning = true;
            this.drawThread.start();
            return true;
        }
        LogUtil.e(ActorRender.TAG, "play mActorList InValid");
        return false;
    }

    /**
     * The flag goes false when release runs or when the draw loop finds no actors left.
     */
    public boolean isPlaying() {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38131")) {
            return (boolean) ActorRender.$ipChange.ipc$dispatch("38131", new Object[]{this});
        }
        return this.drawThread != null && this.drawThread.isRunning;
    }

    /**
     * Clearing isRunning lets the draw loop leave at its next check rather than mid-frame. Both
     * lists are emptied and nulled under listLock, so this waits for any frame in progress. After
     * this, bindActors must run again before play can succeed. Always returns true.
     */
    public boolean release() {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38134")) {
            return (boolean) ActorRender.$ipChange.ipc$dispatch("38134", new Object[]{this});
        }
        if (this.drawThread != null) {
            this.drawThread.isRunning = false;
        }
        this.drawThread = null;
        synchronized (this.listLock) {
            if (this.actorStates != null) {
                this.actorStates.clear();
                this.actorStates = null;
            }
            if (this.actorList != null) {
                synchronized (this.actorList) {
                    if (this.actorList != null) {
                        this.actorList.clear();
                        this.actorList = null;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A fresh DrawThread is made on every surface creation, because a finished Thread cannot be
     * restarted. play starts it only if actors are already bound.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38142")) {
            ActorRender.$ipChange.ipc$dispatch("38142", new Object[]{this, surfaceHolder});
            return;
        }
        this.drawThread = new DrawThread("ActorRender-DrawThread");
        this.play();
        this.clearSurface(surfaceHolder);
    }

    /**
     * lockCanvas can return null when the surface is not ready, and then nothing is drawn. Drawing
     * color 0 in CLEAR mode makes every pixel transparent.
     */
    private void clearSurface(final SurfaceHolder surfaceHolder) {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38143")) {
            ActorRender.$ipChange.ipc$dispatch("38143", new Object[]{this, surfaceHolder});
            return;
        }
        final Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38151")) {
            ActorRender.$ipChange.ipc$dispatch("38151", new Object[]{this, surfaceHolder});
            return;
        }
        this.release();
    }

    /**
     * The work runs on LiveRoomThreadPool, not on the caller's thread. For each actor it
     * recomputes the box width and the keyframe path from the actor's json, using the given size
     * and the x/y offsets. frameIndex is kept, so an actor whose new path is shorter than its
     * index is removed on its next advance.
     */
    public void relayout(final int width, final int height) {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38152")) {
            ActorRender.$ipChange.ipc$dispatch("38152", new Object[]{this, width, height});
            return;
        }
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "38012")) {
                    $ipChange.ipc$dispatch("38012", new Object[]{this});
                    return;
                }
                synchronized (ActorRender.this.listLock) {
                    if (ActorRender.this.actorList != null) {
                        for (int i = 0; i < ActorRender.this.actorList.size(); ++i) {
                            (ActorRender.this.actorList.get(i)).width = FrameAnimatorUtils.calWidthFromJson((ActorRender.this.actorList.get(i)).json, width);
                            (ActorRender.this.actorList.get(i)).path = FrameAnimatorUtils.formatFromJson((ActorRender.this.actorList.get(i)).json, width, height, ActorRender.this.xPos, ActorRender.this.yPos);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing; size changes reach the actors only through relayout.
     */
    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        if (AndroidInstantRuntime.support(ActorRender.$ipChange, "38145")) {
            ActorRender.$ipChange.ipc$dispatch("38145", new Object[]{this, surfaceHolder, format, width, height});
            return;
        }
    }

    /**
     * One-shot render thread. duration holds the milliseconds the previous main-loop pass took and
     * is the time step for the next advance. It starts at 0, so the first pass shows the first
     * keyframes without moving any timer.
     */
    public class DrawThread extends Thread {
        private static transient IpChange $ipChange;
        public boolean isRunning;
        private long duration;

        public DrawThread(final String name) {
            super(name);
            this.isRunning = true;
            this.duration = 0;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support(ActorRender.DrawThread.$ipChange, "38167")) {
                ActorRender.DrawThread.$ipChange.ipc$dispatch("38167", new Object[]{this});
                return;
            }
            try {
                // OnStart and OnEnd are called on this draw thread, not on the UI thread.
                if (ActorRender.this.renderListener != null) {
                    ActorRender.this.renderListener.OnStart();
                }

                // Phase 1 is the counter fade-in, about 30 ms per pass, until drawCounter returns
                // false. With the 5 fade steps that is 6 passes: five rising alphas, then one at
                // full opacity. With count below 2 it is a single pass that draws nothing.
                boolean shouldContinue = true;
                boolean finished = false;
                while (shouldContinue) {
                    final Canvas canvas = ActorRender.this.surfaceHolder.lockCanvas();
                    shouldContinue = ActorRender.this.drawCounter(canvas, Enum_Count.Enum_Start);
                    ActorRender.this.surfaceHolder.unlockCanvasAndPost(canvas);
                    Thread.sleep(30);
                }

                // Phase 2 has no sleep. Its pace is set by lockCanvas and posting, and each pass
                // times itself for the next advance.
                while (this.isRunning) {
                    final long frameStart = SystemClock.uptimeMillis();
                    final Canvas canvas = ActorRender.this.surfaceHolder.lockCanvas();
                    synchronized (ActorRender.this.listLock) {
                        // advanceFrames is false only when the actor list is null or empty. That
                        // happens after the last actor finishes its path, or after release.
                        if (this.advanceFrames(this.duration)) {
                            this.drawActors(canvas);
                        } else {
                            finished = true;
                            this.isRunning = false;
                        }
                        // Enum_Drawing leaves the paint at full opacity, so the counter stays
                        // steady while actors play.
                        ActorRender.this.drawCounter(canvas, Enum_Count.Enum_Drawing);
                    }
                    // The final frame is cleared, so the actors vanish before the counter fades
                    // out.
                    if (!this.isRunning) {
                        ActorRender.this.clearCanvas(canvas);
                    }
                    ActorRender.this.surfaceHolder.unlockCanvasAndPost(canvas);
                    this.duration = SystemClock.uptimeMillis() - frameStart;
                }

                // Phase 3 runs only when the actors ran out, not when only isRunning was cleared
                // before that. Each roughly 30 ms pass clears the canvas and redraws the counter
                // more faintly; with 5 steps that is alphas 160, 120, 80, 40 and then 0.
                shouldContinue = true;
                while (shouldContinue && finished) {
                    final Canvas canvas = ActorRender.this.surfaceHolder.lockCanvas();
                    ActorRender.this.clearCanvas(canvas);
                    shouldContinue = ActorRender.this.drawCounter(canvas, Enum_Count.Enum_Stop);
                    ActorRender.this.surfaceHolder.unlockCanvasAndPost(canvas);
                    Thread.sleep(30);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ActorRender.this.renderListener != null) {
                    ActorRender.this.renderListener.OnEnd();
                }
            }
        }

        /**
         * When advanceActor removes entry i, the following actor shifts into slot i, so i is
         * stepped back to process that slot again. For example, with [A,B,C], if A is done at i=0,
         * B is handled next at i=0. Returns true if any actor was present at the start, even if
         * all of them were removed in this pass; the next call then returns false.
         */
        private boolean advanceFrames(final long duration) {
            if (AndroidInstantRuntime.support(ActorRender.DrawThread.$ipChange, "38171")) {
                return (boolean) ActorRender.DrawThread.$ipChange.ipc$dispatch("38171", new Object[]{this, duration});
            }
            LogUtil.d(ActorRender.TAG, "duration:" + duration);
            if (ActorRender.this.actorList != null && ActorRender.this.actorList.size() > 0) {
                for (int i = 0; i < ActorRender.this.actorList.size(); ++i) {
                    if (this.advanceActor(ActorRender.this.actorList.get(i), i, duration)) {
                        --i;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * An actor whose frameIndex has reached the end of its path is removed from both lists at
         * the same index, and true is returned. Otherwise the current keyframe is copied into the
         * actor's state and the two timers advance by duration.
         */
        private boolean advanceActor(final FrameAnimatorUtils.Actor actor, final int index, final long duration) {
            if (AndroidInstantRuntime.support(ActorRender.DrawThread.$ipChange, "38178")) {
                return (boolean) ActorRender.DrawThread.$ipChange.ipc$dispatch("38178", new Object[]{this, actor, index, duration});
            }
            if (actor.frameIndex >= actor.path.size()) {
                ActorRender.this.actorList.remove(index);
                ActorRender.this.actorStates.remove(index);
                return true;
            }
            final FrameAnimatorUtils.ActorPoint frame = actor.path.get(actor.frameIndex);
            final int frameRate = frame.frameRate;
            // frameElapsed carries the remainder instead of resetting. With frameRate 40 and 30 ms
            // passes, elapsed goes to 30 and stays, then to 60, which becomes 20 and moves to the
            // next keyframe. At most one keyframe is skipped per call.
            actor.frameElapsed += duration;
            ActorRender.this.actorStates.get(index).alpha = frame.alpha;
            ActorRender.this.actorStates.get(index).rotation = frame.angle;
            ActorRender.this.actorStates.get(index).scale = frame.scale;
            // Both sides use actor.width, giving a square box. drawActors later derives the drawn
            // height from the bitmap's aspect ratio.
            ActorRender.this.actorStates.get(index).rect = new Rect(frame.point.x, frame.point.y, frame.point.x + actor.width, frame.point.y + actor.width);
            // 按帧率推进到下一个关键帧
            if (actor.frameElapsed >= frameRate) {
                actor.frameElapsed -= frameRate;
                ++actor.frameIndex;
            }
            // 每 80ms 切换到下一张位图，循环播放
            actor.bitmapElapsed += duration;
            if (actor.bitmapElapsed >= 80) {
                actor.bitmapElapsed -= 80;
                ActorRender.this.actorStates.get(index).bitmap = actor.frameBmps.get(actor.bitmapIndex);
                ++actor.bitmapIndex;
                if (actor.bitmapIndex >= actor.frameBmps.size()) {
                    actor.bitmapIndex = 0;
                }
            }
            return false;
        }

        /**
         * Clears the whole canvas first, then draws every actor's current bitmap rotated, scaled
         * and faded according to its state.
         */
        private void drawActors(final Canvas canvas) {
            if (AndroidInstantRuntime.support(ActorRender.DrawThread.$ipChange, "38186")) {
                ActorRender.DrawThread.$ipChange.ipc$dispatch("38186", new Object[]{this, canvas});
                return;
            }
            final int width = ActorRender.this.getWidth();
            final int height = ActorRender.this.getHeight();
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.save();
            for (int i = 0; i < ActorRender.this.actorStates.size(); ++i) {
                final ActorState actorState = ActorRender.this.actorStates.get(i);
                final Bitmap rotateBitmap = this.rotateBitmap(actorState.bitmap, (int) actorState.rotation);
                // Rotating enlarges the bitmap's bounding box, so dividing the box width by
                // widthRatio grows the box to keep the artwork the same size. For a 100 px bitmap
                // at 45°, the rotated width is about 141, the ratio about 0.707, and a 60 px box
                // becomes about 84 px at scale 1.0. The height then follows the rotated bitmap's
                // aspect ratio.
                final float widthRatio = (float) actorState.bitmap.getWidth() / rotateBitmap.getWidth();
                final int drawWidth = (int) ((int) (actorState.rect.width() / widthRatio) * actorState.scale);
                final int drawHeight = (int) (drawWidth * (rotateBitmap.getHeight() / (float) rotateBitmap.getWidth()));
                // The box grows rightward and downward from the keyframe point, not around its
                // center.
                final int left = actorState.rect.left;
                final int top = actorState.rect.top;
                final int right = left + drawWidth;
                final int bottom = top + drawHeight;
                final int bitmapWidth = rotateBitmap.getWidth();
                final int bitmapHeight = rotateBitmap.getHeight();
                final Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(-1);
                paint.setAntiAlias(true);
                // The keyframe alpha fades the whole bitmap; the white color only gives the paint
                // a full starting alpha.
                paint.setAlpha(actorState.alpha);
                canvas.drawBitmap(rotateBitmap, new Rect(0, 0, bitmapWidth, bitmapHeight), new Rect(left, top, right, bottom), paint);
            }
            canvas.restore();
        }

        /**
         * Rotates about the bitmap's center with filtering and builds a new bitmap on each call.
         * Returns null for a null input or when memory runs out.
         */
        private Bitmap rotateBitmap(final Bitmap bitmap, final int degrees) {
            if (AndroidInstantRuntime.support(ActorRender.DrawThread.$ipChange, "38192")) {
                return (Bitmap) ActorRender.DrawThread.$ipChange.ipc$dispatch("38192", new Object[]{this, bitmap, degrees});
            }
            if (bitmap == null) {
                return null;
            }
            final Matrix matrix = new Matrix();
            matrix.setRotate((float) degrees, bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
            try {
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError outOfMemoryError) {
                return null;
            }
        }
    }
}
