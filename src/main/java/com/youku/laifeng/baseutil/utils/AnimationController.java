package com.youku.laifeng.baseutil.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fades views in and out: a view fading in is made visible first, a view fading out is gone at
 * the end. Durations and delays are in milliseconds. show and hide fade the same way.
 */
public class AnimationController {

    public void fadeIn(final View view, long duration, long delay) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).setListener(null).start();
    }

    public void fadeOut(final View view, long duration, long delay) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }

    public void show(View view, long duration, long delay) {
        fadeIn(view, duration, delay);
    }

    public void hide(View view, long duration, long delay) {
        fadeOut(view, duration, delay);
    }
}
