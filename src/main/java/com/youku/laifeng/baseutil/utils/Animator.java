package com.youku.laifeng.baseutil.utils;

import android.view.View;

/**
 * Show and hide animations of a view: a fade in or a fade out.
 */
public class Animator {
    private final ViewAnimator mAnimator = new ViewAnimator();

    public void startShowAnim(View view, long duration, long delay) {
        mAnimator.show(view, duration, delay);
    }

    public void startHideAnim(View view, long duration, long delay) {
        mAnimator.hide(view, duration, delay);
    }
}
