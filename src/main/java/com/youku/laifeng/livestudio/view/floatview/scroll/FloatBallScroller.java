package com.youku.laifeng.livestudio.view.floatview.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Runs the menu's open and close animation: each frame hands the current radius (x, from startX
 * by dx) to the callback, and the end is told once the last frame is laid out.
 */
public class FloatBallScroller {

    private final FloatBallCallback callback;
    private ValueAnimator animator;

    public FloatBallScroller(FloatBallCallback callback) {
        this.callback = callback;
    }

    public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                int x = startX + Math.round(dx * fraction);
                int y = startY + Math.round(dy * fraction);
                callback.onLayoutUpdate(y, duration, x, Math.abs(x - startX));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onMenuAnimationEnd();
            }
        });
        animator.start();
    }
}
