package com.youku.crazytogether.widget.animation;

import android.graphics.drawable.Drawable;

/**
 * The sponsor animation's frame callback: the frames redraw and step on the view that shows them. In no file of the
 * tree; written from its caller (SponsorAnimationView).
 */
class FrameCallback implements Drawable.Callback {

    private final SponsorAnimationView view;

    FrameCallback(SponsorAnimationView view) {
        this.view = view;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        view.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        view.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        view.unscheduleDrawable(who, what);
    }
}
