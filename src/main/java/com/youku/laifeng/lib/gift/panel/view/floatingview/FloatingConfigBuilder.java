/*
 * Gathers the anchor, the content view and the animation into one FloatingConfig through chained
 * setters; offsetX, offsetY and targetViewLayoutResId keep their default 0.
 */
package com.youku.laifeng.lib.gift.panel.view.floatingview;

import android.view.View;

import com.youku.laifeng.lib.gift.panel.view.floatingview.animation.FloatingAnimation;

/**
 * Builds a FloatingConfig; the animation is run on the view once Floating has added it.
 */
public class FloatingConfigBuilder {
    /**
     * build hands out this same object, so setters called after build still change the config
     * already returned.
     */
    private final FloatingConfig mConfig = new FloatingConfig();

    public FloatingConfigBuilder setAnchor(View anchorView) {
        mConfig.anchorView = anchorView;
        return this;
    }

    public FloatingConfigBuilder setContentView(View targetView) {
        mConfig.targetView = targetView;
        return this;
    }

    public FloatingConfigBuilder setAnimation(FloatingAnimation animation) {
        mConfig.itemListener = animation;
        return this;
    }

    public FloatingConfig build() {
        return mConfig;
    }
}
