/*
 * Creates the face-check animations on the image views it is given. The single shared instance
 * keeps no state between calls.
 */
package com.youku.laifeng.personalpage.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * The animations of the face check screen: the aperture turning around the face while the check
 * runs, and the cover closing in once.
 */
public class RealPersonAnimManager {

    private static final RealPersonAnimManager sInstance = new RealPersonAnimManager();

    public static RealPersonAnimManager getInstance() {
        return sInstance;
    }

    public void startAperture(ImageView view) {
        // The pivot sits at half the view's own width and height, so the view spins about its
        // centre, one full turn every 1500 ms, forever, at a steady speed.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    public void stopAperture(ImageView view) {
        // This clears any animation running on the view, not only the rotation.
        view.clearAnimation();
    }

    public void startCover(ImageView view) {
        // Shrinks the view from 120% to full size about its centre in 500 ms. Fill-after holds the
        // last frame once the animation ends.
        ScaleAnimation scale = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        scale.setFillAfter(true);
        view.startAnimation(scale);
    }
}
