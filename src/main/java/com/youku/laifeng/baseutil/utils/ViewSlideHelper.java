package com.youku.laifeng.baseutil.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides a view up into place from below its bottom edge, or down out of sight; a hidden view is
 * gone at the end. Durations and delays are in milliseconds.
 */
public class ViewSlideHelper {

    public void show(final View view, long duration, long delay) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        float distance = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        view.setTranslationY(distance);
        view.animate().translationY(0f).setDuration(duration).setStartDelay(delay).setListener(null).start();
    }

    public void hide(final View view, long duration, long delay) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        float distance = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        view.animate().translationY(distance).setDuration(duration).setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setTranslationY(0f);
            }
        }).start();
    }
}
