/*
 * Keeps a locked list of like drawables and redraws them each frame with the time since the last
 * frame, removing each one once it reports finished. Frames keep coming only while some remain.
 * Nothing is drawn until start runs, but addPraise can queue likes before that. stop and disabling
 * both empty the list.
 */
package com.youku.laifeng.module.room.livehouse.widget.praiseview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.youku.laifeng.module.room.livehouse.widget.praiseview.base.IDrawable;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.base.IPraise;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.base.IPraiseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the room's likes in flight, between start and stop. While disabled (effects hidden) new
 * likes are dropped and the ones in flight are cleared.
 */
public class HiPraiseAnimationView extends View implements IPraiseView {
    /**
     * Guarded by its own lock because addPraise may be called off the UI thread, which is also why
     * it invalidates with postInvalidate.
     */
    private final List<IDrawable> mDrawables = new ArrayList<>();
    private boolean mStarted = false;
    private boolean mEnable = true;
    /**
     * Uptime of the previous frame; each frame's delta is measured from it.
     */
    private long mLastFrame = 0;

    public HiPraiseAnimationView(Context context) {
        super(context);
    }

    public HiPraiseAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiPraiseAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        mStarted = true;
        // Reset so that the first frame's delta does not include the time spent stopped.
        mLastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stop() {
        mStarted = false;
        clear();
    }

    public void setIsEnable(boolean enable) {
        mEnable = enable;
        if (!enable) {
            clear();
        }
    }

    private void clear() {
        synchronized (mDrawables) {
            mDrawables.clear();
        }
        invalidate();
    }

    @Override
    public void addPraise(IPraise praise) {
        if (praise == null || !mEnable) {
            return;
        }
        synchronized (mDrawables) {
            // After an idle spell with nothing in flight, the clock restarts here. Otherwise the
            // next delta would span the whole gap, and a new like could pass its lifetime before
            // it is ever drawn.
            if (mDrawables.isEmpty()) {
                mLastFrame = SystemClock.uptimeMillis();
            }
            mDrawables.add(praise.toDrawable());
        }
        postInvalidate();
    }

    @Override
    public void addPraise(List<IPraise> praiseList) {
        if (praiseList != null) {
            for (IPraise praise : praiseList) {
                addPraise(praise);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long deltaTime = now - mLastFrame;
        mLastFrame = now;
        boolean running;
        synchronized (mDrawables) {
            // Removing through the iterator drops finished drawables in the same pass that draws
            // the others.
            Iterator<IDrawable> it = mDrawables.iterator();
            while (it.hasNext()) {
                IDrawable drawable = it.next();
                drawable.draw(canvas, deltaTime);
                if (drawable.isFinished()) {
                    it.remove();
                }
            }
            running = !mDrawables.isEmpty();
        }
        // With the list empty, no further frame is requested; the invalidate in addPraise restarts
        // the loop.
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
