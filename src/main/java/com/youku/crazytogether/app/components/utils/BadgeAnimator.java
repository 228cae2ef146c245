package com.youku.crazytogether.app.components.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Draws the eye to a tab's badge (in no file; written from the anchor's room, which pulses its new-chat dot when the
 * chat tab is shown again): the badge grows by half and shrinks back once. The oldest room shows and hides its
 * toolbar, buttons and counts through it too: a fade in or out, or a slide up into place, each after its delay.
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

    /** Shows the badge, fading it in (the attention feeds' new-posts count). */
    public void show(View badge, long duration, long delay) {
        fadeIn(badge, duration, delay);
    }

    public void fadeIn(View view, long duration, long delay) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(duration);
        fade.setStartOffset(delay);
        view.startAnimation(fade);
    }

    /** The view is hidden (kept in its place) once it has faded. */
    public void fadeOut(View view, long duration, long delay) {
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(duration);
        fade.setStartOffset(delay);
        view.startAnimation(fade);
        view.setVisibility(View.INVISIBLE);
    }

    /** The oldest room's gift page closes its panels so: the view fades and leaves its place. */
    public void hide(View view, long duration, long delay) {
        fadeOut(view, duration, delay);
        view.setVisibility(View.GONE);
    }

    /** The gift page's landscape panels: one slides up into place, or down and out of its place. */
    public void showPanel(View view, long duration, long delay) {
        slideIn(view, duration, delay);
    }

    public void hidePanel(View view, long duration, long delay) {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(duration);
        slide.setStartOffset(delay);
        view.startAnimation(slide);
        view.setVisibility(View.GONE);
    }

    /** The landscape gifts' container opens (fading in) or closes. */
    public void expand(View view, long duration, long delay) {
        fadeIn(view, duration, delay);
    }

    public void collapse(View view, long duration, long delay) {
        hide(view, duration, delay);
    }

    public void slideIn(View view, long duration, long delay) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(duration);
        slide.setStartOffset(delay);
        view.startAnimation(slide);
    }
}
