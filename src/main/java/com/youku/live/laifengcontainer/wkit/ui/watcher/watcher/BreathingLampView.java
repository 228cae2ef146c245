/*
 * Starts a fresh alpha animation each time the view is attached, fading between full and 0.3
 * opacity and back forever. On detach it cancels and drops the animator, so nothing keeps
 * animating a view that is off the window.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small light that slowly brightens and dims while it is shown.
 */
public class BreathingLampView extends View {
    private ObjectAnimator mAnimator;

    public BreathingLampView(Context context) {
        this(context, null);
    }

    public BreathingLampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
        // One second each way, so a full bright-dim-bright cycle takes two seconds.
        mAnimator.setDuration(1000);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
