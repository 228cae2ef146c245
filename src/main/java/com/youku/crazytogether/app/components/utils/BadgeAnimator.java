package com.youku.crazytogether.app.components.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Draws the eye to a tab's badge (in no file; written from the anchor's room, which pulses its new-chat dot when the
 * chat tab is shown again): the badge grows by half and shrinks back once; the older attention feed fades its
 * new-posts count in with show.
 */
public class BadgeAnimator {

    public void pulse(View badge, long duration, long delay) {
        ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(duration / 2);
        pulse.setStartOffset(delay);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        badge.startAnimation(pulse);
    }

    /** Shows the badge, fading it in over duration after delay (the attention feed's new-posts count). */
    public void show(View badge, long duration, long delay) {
        badge.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.setStartOffset(delay);
        badge.startAnimation(fadeIn);
    }
}
