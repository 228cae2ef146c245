/*
 * Runs a draw loop with no timer of its own. Each onDraw advances every drawable by the time since
 * the previous frame, removes finished ones, and asks for another frame only while some remain.
 * mDrawables is guarded by its own lock, and addPraise wakes the loop with postInvalidate, which
 * works from any thread. Nothing is drawn until start is called.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import com.youku.live.laifengcontainer.wkit.ui.praiseview.base.IDrawable;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.base.IPraise;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.base.IPraiseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the likes in flight. Likes added while stopped wait until start.
 */
public class HiPraiseAnimationView extends View implements IPraiseView {
    private final List<IDrawable> mDrawables = new ArrayList<>();
    private boolean mStarted = false;
    /**
     * Uptime of the previous frame, used to compute each frame's elapsed time.
     */
    private long mLastFrame = 0;

    public HiPraiseAnimationView(Context context) {
        super(context);
    }

    public void start() {
        mStarted = true;
        // Resetting the clock keeps the first frame's duration from including the time spent
        // stopped.
        mLastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        mStarted = false;
        synchronized (mDrawables) {
            mDrawables.clear();
        }
        invalidate();
    }

    @Override
    public void addPraise(IPraise iPraise) {
        if (iPraise == null) {
            return;
        }
        synchronized (mDrawables) {
            // An empty list means the loop was idle. Without this reset, the first frame would get
            // the whole idle gap; for example, 5000 ms would finish a 2000 ms drawable at once.
            if (mDrawables.isEmpty()) {
                mLastFrame = SystemClock.uptimeMillis();
            }
            mDrawables.add(iPraise.toDrawable());
        }
        postInvalidate();
    }

    @Override
    public void addPraise(List<IPraise> iPraiseList) {
        if (iPraiseList != null) {
            for (IPraise praise : iPraiseList) {
                addPraise(praise);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While stopped, nothing advances and no new frame is requested, so the loop halts.
        if (!mStarted) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long duration = now - mLastFrame;
        mLastFrame = now;
        boolean running;
        synchronized (mDrawables) {
            Iterator<IDrawable> it = mDrawables.iterator();
            while (it.hasNext()) {
                IDrawable drawable = it.next();
                drawable.draw(canvas, duration);
                if (drawable.isFinished()) {
                    it.remove();
                }
            }
            running = !mDrawables.isEmpty();
        }
        if (running) {
            // Requests the next frame on the display's animation timing. Once the list is empty,
            // the loop waits for the next addPraise.
            postInvalidateOnAnimation();
        }
    }
}
