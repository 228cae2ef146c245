package com.youku.laifeng.cms.bizcomponent.ranklist.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Fades a view out and back in over one second, so that its content can change unseen at the
 * midpoint (500 ms).
 */
public class ViewFadeAnimation extends Animation {

    private static final long DURATION = 1000;

    private final View mView;

    public ViewFadeAnimation(View view) {
        mView = view;
        setDuration(DURATION);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(interpolatedTime < 0.5f ? 1f - interpolatedTime * 2f : interpolatedTime * 2f - 1f);
    }
}
