package com.youku.crazytogether.app.modules.ugc.widgets.dragGridView;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * The wobble of a picture cell while the grid is being edited: a turn of the given degrees to
 * either side about the cell's centre, over and over.
 */
public class ShakeAnimation extends RotateAnimation {

    public ShakeAnimation(float degrees) {
        super(-degrees, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(120);
        setRepeatCount(Animation.INFINITE);
        setRepeatMode(Animation.REVERSE);
    }
}
