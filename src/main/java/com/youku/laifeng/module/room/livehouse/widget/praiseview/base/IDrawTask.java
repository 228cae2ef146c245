/*
 * Declares a drawing task that paints onto a Canvas, can be started and stopped, and accepts
 * IDrawable items to add or clear.
 */
package com.youku.laifeng.module.room.livehouse.widget.praiseview.base;

import android.graphics.Canvas;

public interface IDrawTask {

    void draw(Canvas canvas);

    void stop();

    void start();

    void addDrawable(IDrawable drawable);

    void clearDrawable();

}
