package com.youku.laifeng.liblivehouse.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Once the guards have turned in, the anchor's info comes back after ten seconds (in no file; written from
 * ActorInfoView's call).
 */
class FlipInAnimatorListener extends AnimatorListenerAdapter {
    private final ActorInfoView view;

    FlipInAnimatorListener(ActorInfoView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.viewFlipper.getCurrentView() != view.infoContainer) {
            view.sendDelayedMessage();
        }
    }
}
