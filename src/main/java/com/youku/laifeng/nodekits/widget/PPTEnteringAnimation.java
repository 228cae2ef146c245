package com.youku.laifeng.nodekits.widget;

import android.graphics.Canvas;

/**
 * One entering animation of a PPTEnteringAnimationLayout: its length, and the frame it draws at
 * a progress from 0 to 1.
 */
public abstract class PPTEnteringAnimation {

    public long duration;

    public abstract void draw(Canvas canvas, float progress);
}
