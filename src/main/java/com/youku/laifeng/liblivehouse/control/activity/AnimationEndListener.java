package com.youku.laifeng.liblivehouse.control.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The end of a sent gift's flight to the star's icon (in no file; written from GiftActivity): the flying copy
 * leaves the page's overlay.
 */
class AnimationEndListener extends AnimatorListenerAdapter {

    private final GiftActivity activity;
    private final ImageView iconToFly;

    AnimationEndListener(GiftActivity activity, ImageView iconToFly, ImageView targetIcon, Drawable from) {
        this.activity = activity;
        this.iconToFly = iconToFly;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.overlayLayer != null) {
            activity.overlayLayer.removeView(iconToFly);
        }
    }
}
