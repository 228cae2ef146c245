package com.youku.crazytogether.app.modules.sopcast.widget;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** A paid vote's count grown (in no file; written from the vote tab's call): it shrinks back. */
class ScaleUpListener extends AnimatorListenerAdapter {
    private final ViewTabVote tab;
    private final View view;

    ScaleUpListener(ViewTabVote tab, View view) {
        this.tab = tab;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        tab.scaleDown(view);
    }
}
