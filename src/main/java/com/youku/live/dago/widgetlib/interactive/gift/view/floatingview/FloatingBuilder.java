/*
 * Sets the anchor, target and transition on one FloatingElement through chained calls and returns
 * it from build.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.floatingview;

import android.view.View;

/** Builds a FloatingElement. */
public class FloatingBuilder {

    /**
     * build returns this same instance each time, so setters called after build also change
     * elements already returned.
     */
    private final FloatingElement mElement = new FloatingElement();

    public FloatingBuilder anchorView(View anchorView) {
        mElement.anchorView = anchorView;
        return this;
    }

    public FloatingBuilder targetView(View targetView) {
        mElement.targetView = targetView;
        return this;
    }

    public FloatingBuilder floatingTransition(FloatingTransition transition) {
        mElement.transition = transition;
        return this;
    }

    public FloatingElement build() {
        return mElement;
    }
}
