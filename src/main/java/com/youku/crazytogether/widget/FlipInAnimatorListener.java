package com.youku.crazytogether.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The end of a card's turn: the section takes its next page in place again. In no file of the tree; written from its call. */
class FlipInAnimatorListener extends AnimatorListenerAdapter {

    private final MultiPictureChange owner;

    FlipInAnimatorListener(MultiPictureChange owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.appendMode = false;
    }
}
