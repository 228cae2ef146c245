package com.youku.laifeng.common.widget.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.youku.crazytogether.app.widgets.shimmer.ShimmerRenderer;

/**
 * Runs the shimmer of a ShimmerTextView (in no file; written from the lock screen's calls): once
 * the view has its size, its gradient moves across it, once per duration, until cancelled.
 */
public class ShimmerAnimator {

    private long duration = 1000L;
    private ObjectAnimator animator;
    private ShimmerTextView target;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start(final ShimmerTextView view) {
        cancel();
        target = view;
        view.setAnimationSetupCallback(new ShimmerRenderer.AnimationSetupCallback() {
            @Override
            public void onSetupAnimation(View v) {
                if (target != view) {
                    return;
                }
                view.setShimmering(true);
                animator = ObjectAnimator.ofFloat(view, "gradientX", 0, view.getWidth() * 2);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(duration);
                animator.start();
            }
        });
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target != null) {
            target.setShimmering(false);
            target = null;
        }
    }
}
