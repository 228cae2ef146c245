/*
 * Moves the control bars by animating translationY over 300 ms. A show first places the bar off
 * its spot, a top bar above by its own height and a bottom bar below by the given distance, then
 * slides it to 0; a hide slides it out by its height. The optional listener is called when the
 * animation ends.
 */
package com.youku.live.dago.liveplayback.widget.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides the player's top and bottom control bars in and out.
 */
public class PluginAnimationUtils {
    private static final long DURATION = 300;

    public interface AnimationActionListener {
        void onAnimationEnd();
    }

    public static void pluginTopShow(View view, AnimationActionListener listener) {
        // The current height is used, so a bar not yet laid out has height 0 and appears in place
        // without a visible slide.
        view.setTranslationY(-view.getHeight());
        animate(view, 0, listener);
    }

    public static void pluginTopHide(View view, AnimationActionListener listener) {
        animate(view, -view.getHeight(), listener);
    }

    /** Slides the bottom bar in from distance y below its place. */
    public static void pluginBottomShow(View view, AnimationActionListener listener, float y) {
        view.setTranslationY(y);
        animate(view, 0, listener);
    }

    public static void pluginBottomHide(View view, AnimationActionListener listener) {
        animate(view, view.getHeight(), listener);
    }

    /**
     * view.animate() returns the view's single animator, so the listener set here replaces
     * whatever listener an earlier show or hide on the same view had set.
     */
    private static void animate(View view, float toY, final AnimationActionListener listener) {
        view.animate().translationY(toY).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }).start();
    }
}
