package com.youku.crazytogether.app.modules.sopcast.widget;

import android.view.View;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** The first half of a free vote's turn (in no file; written from the vote tab's call): edge-on, it shows "voted". */
class FlipOutListener extends AnimatorListenerAdapter {
    private final ViewTabVote tab;
    private final View view;

    FlipOutListener(ViewTabVote tab, View view) {
        this.tab = tab;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((ViewFlipper) view).setDisplayedChild(1);
        tab.flipIn(view);
    }
}
