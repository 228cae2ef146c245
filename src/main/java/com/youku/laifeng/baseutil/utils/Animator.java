package com.youku.laifeng.baseutil.utils;

import android.view.View;

/**
 * Show and hide animations of a view: a fade in or a fade out through AnimationController.
 */
public class Animator {
    private final AnimationController mController = new AnimationController();

    public void startShowAnim(View view, long duration, long delay) {
        mController.fadeIn(view, duration, delay);
    }

    public void startHideAnim(View view, long duration, long delay) {
        mController.fadeOut(view, duration, delay);
    }
}
