/*
 * Frame layout that can play an entering animation over its children. dispatchDraw passes the time
 * elapsed since startTime, as a fraction of the duration, to a PPTEnteringAnimation. The caller
 * sets the animation, the start time and the running flag, and then a redraw is needed. The layout
 * keeps invalidating itself until progress reaches 1, then marks itself visible and calls the end
 * listener.
 */
package com.youku.laifeng.nodekits.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.laifeng.homepage.R;

public class PPTEnteringAnimationLayout extends FrameLayout {
    private PPTEnteringAnimation animation;
    private long startTime = 0;
    private boolean animationRunning = false;
    /**
     * Controls whether children are drawn while no animation runs. From XML it defaults to true in
     * the two-argument constructor and to false in the three-argument one, and the code-only
     * constructor leaves it true.
     */
    private boolean visibleAtFirst = true;

    private AnimationEndListener animationEndListener;


    public PPTEnteringAnimationLayout(Context context) {
        super(context);
        initialize();
    }

    public PPTEnteringAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PPTEnteringAnimationLayout);
        visibleAtFirst = a.getBoolean(R.styleable.PPTEnteringAnimationLayout_isVisibleAtFirst,true);
        a.recycle();
        initialize();
    }

    public PPTEnteringAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PPTEnteringAnimationLayout);
        visibleAtFirst = a.getBoolean(R.styleable.PPTEnteringAnimationLayout_isVisibleAtFirst, false);
        a.recycle();
        initialize();
    }

    public void setPPTEnteringAnimation(PPTEnteringAnimation animation) {
        this.animation = animation;
    }

    protected void initialize() {

    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setmIsAnimaionRun(boolean isAnimaionRun) {
        this.animationRunning = isAnimaionRun;
    }

    /**
     * When idle, it draws the children if visibleAtFirst is set and draws nothing otherwise. While
     * running, it draws the animation frame and then the children, so the animation must be set
     * before the running flag is turned on.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (visibleAtFirst && !animationRunning) {
            super.dispatchDraw(canvas);
        }else if (!visibleAtFirst && !animationRunning){
            //do nothing
        } else {
            //visibleAtFirst && animationRunning
            //!visibleAtFirst && animationRunning
            float mi = (float) (System.currentTimeMillis() - startTime) / this.animation.duration;
            // Progress is capped at 1. For example, with a duration of 500 and 250 ms elapsed, mi
            // is 0.5 and another frame is requested; at 600 ms elapsed, mi becomes 1.0 and the
            // animation ends.
            if (mi > 1.0) {
                mi = 1.0f;
            }
            this.animation.draw(canvas, mi);
            super.dispatchDraw(canvas);


            if (mi < 1.0) {
                invalidate();
            } else {
                // Once the animation finishes, the children stay drawn normally even if they
                // started hidden.
                this.animationRunning = false;
                this.visibleAtFirst = true;
                if (this.animationEndListener != null) {
                    this.animationEndListener.onAnimationEnd();
                }
            }
        }
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public interface AnimationEndListener {
        public abstract void onAnimationEnd();
    }
}
