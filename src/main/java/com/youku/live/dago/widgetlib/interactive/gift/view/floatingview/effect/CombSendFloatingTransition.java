package com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingTransition;

/**
 * The gift icon's flight on a combo send: from the send button up towards the top of the screen
 * (in landscape, across to the left), shrinking and fading out.
 */
public class CombSendFloatingTransition implements FloatingTransition {

    private static final long DURATION = 600;

    private final int mDistance;
    private final int mScreenWidth;
    private final int mScreenHeight;
    private final boolean mLandscape;

    /** distance: how far the icon flies, in pixels (0 flies half the screen). */
    public CombSendFloatingTransition(Context context, int distance, int screenWidth, int screenHeight, boolean landscape) {
        mDistance = distance;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mLandscape = landscape;
    }

    @Override
    public void applyFloating(View targetView, final Runnable onEnd) {
        float travel = mDistance > 0 ? mDistance : (mLandscape ? mScreenWidth : mScreenHeight) / 2f;
        ObjectAnimator move = mLandscape
                ? ObjectAnimator.ofFloat(targetView, View.TRANSLATION_X, 0f, -travel)
                : ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, 0f, -travel);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(move,
                ObjectAnimator.ofFloat(targetView, View.SCALE_X, 1f, 0.5f),
                ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 1f, 0.5f),
                ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        set.start();
    }
}
