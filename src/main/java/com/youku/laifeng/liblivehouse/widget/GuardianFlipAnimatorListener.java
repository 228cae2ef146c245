package com.youku.laifeng.liblivehouse.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * The user's own guard seat, turned away when the user has just become a guard, turns back in (in no file; written
 * from ActorInfoView's call).
 */
class GuardianFlipAnimatorListener extends AnimatorListenerAdapter {
    private final ActorInfoView view;
    private final tiefenImageView seat;

    GuardianFlipAnimatorListener(ActorInfoView view, tiefenImageView seat) {
        this.view = view;
        this.seat = seat;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animateFlipIn(seat);
    }
}
