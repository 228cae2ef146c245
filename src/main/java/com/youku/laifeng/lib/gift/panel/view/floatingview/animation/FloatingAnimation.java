/*
 * Lifts and fades each view Floating adds, with translationY and alpha animators played together
 * for 800 ms, then detaches it from its parent in an end listener.
 */
package com.youku.laifeng.lib.gift.panel.view.floatingview.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.lib.gift.panel.view.floatingview.FloatingConfig;
import com.youku.laifeng.lib.gift.panel.view.floatingview.item.FloatingItem;

/**
 * Lets a floating view rise by three of its own heights while it fades out, then takes it off
 * the floating layer.
 */
public class FloatingAnimation implements FloatingConfig.ItemListener {
    private static final long DURATION = 800;

    @Override
    public void add(FloatingItem item) {
        final View view = item.getTargetView();
        // The rise is three measured heights: a view measured at 40 px moves up 120 px, while an
        // unmeasured view of height 0 only fades.
        float distance = view.getMeasuredHeight() * 3f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0f, -distance),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal is skipped if the view has already left its parent by the time the
                // animation ends.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
        set.start();
    }
}
