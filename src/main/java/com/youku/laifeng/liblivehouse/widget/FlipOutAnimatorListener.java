package com.youku.laifeng.liblivehouse.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import android.view.View;

/**
 * Once the face of ActorInfoView's flipper has turned away, the other face shows and turns in (in no file; written
 * from the view's call).
 */
class FlipOutAnimatorListener extends AnimatorListenerAdapter {
    private final ActorInfoView view;

    FlipOutAnimatorListener(ActorInfoView view, View turned) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.viewFlipper.showNext();
        view.animateFlipIn(view.viewFlipper.getCurrentView());
    }
}
