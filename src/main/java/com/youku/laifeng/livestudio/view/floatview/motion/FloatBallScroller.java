package com.youku.laifeng.livestudio.view.floatview.motion;

import android.animation.ValueAnimator;

/**
 * The float ball's smooth move: each frame hands the callback the step from the last point to the
 * next one, and while it runs the ball's own relayouts wait.
 */
public class FloatBallScroller {

    private final FloatBallCallback callback;
    private ValueAnimator animator;
    private int lastX;
    private int lastY;

    public FloatBallScroller(FloatBallCallback callback) {
        this.callback = callback;
    }

    public void startScroll(final int startX, final int startY, final int dx, final int dy, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        lastX = startX;
        lastY = startY;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                int x = startX + Math.round(dx * fraction);
                int y = startY + Math.round(dy * fraction);
                callback.moveByDelta(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
            }
        });
        animator.start();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
