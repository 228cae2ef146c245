package com.youku.laifeng.livestudio.view.floatview.floatball;

import android.graphics.drawable.Drawable;

/**
 * The float ball's settings: its size in pixels, icon, layout, where it first docks and whether a
 * drag ends by snapping to the edge.
 */
public class FloatBallCfg {

    public int mWidth;
    public int mHeight;
    public Drawable mIcon;
    public Gravity gravity;
    /** Added to the docked y position. */
    public int offsetY = 0;
    public int layoutId;
    public boolean snapToEdge;
    public boolean hideHalf;

    public FloatBallCfg(int width, int height, Drawable icon, Gravity gravity, boolean snapToEdge) {
        this.mWidth = width;
        this.mHeight = height;
        this.mIcon = icon;
        this.gravity = gravity;
        this.snapToEdge = snapToEdge;
    }

    public void setHideHalf(boolean hideHalf) {
        this.hideHalf = hideHalf;
    }

    /** Where the ball first docks, as android.view.Gravity flags. */
    public enum Gravity {
        LEFT_BOTTOM(android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);

        private final int value;

        Gravity(int value) {
            this.value = value;
        }

        public int getGravity() {
            return value;
        }
    }
}
