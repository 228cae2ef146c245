package com.youku.crazytogether.widget;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * The end of a card's first half turn: the old card goes, and the new one beside it turns in. In no file of the tree;
 * written from its call.
 */
class FlipOutAnimatorListener extends AnimatorListenerAdapter {

    private final MultiPictureChange owner;
    private final View target;

    FlipOutAnimatorListener(MultiPictureChange owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewGroup cards = (ViewGroup) target;
        if (cards.getChildCount() > 1) {
            cards.removeViewAt(0);
        }
        owner.flipIn(target);
    }
}
