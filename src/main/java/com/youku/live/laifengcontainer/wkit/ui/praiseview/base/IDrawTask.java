/*
 * Contract for a task that holds drawables, runs between start and stop, and renders them onto a
 * Canvas.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview.base;

import android.graphics.Canvas;

public interface IDrawTask {

    void addDrawable(IDrawable drawable);

    void clearDrawable();

    void start();

    void stop();

    void draw(Canvas canvas);
}
