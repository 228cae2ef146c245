package com.youku.crazytogether.app.modules.sopcast.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The second half of a free vote's turn (in no file; written from the vote tab's call): the option takes no more taps. */
class FlipInListener extends AnimatorListenerAdapter {
    private final View view;

    FlipInListener(ViewTabVote tab, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setClickable(false);
    }
}
