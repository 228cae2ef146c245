/*
 * Declares an item drawn onto a Canvas with the elapsed time since its last draw, and reports when
 * it has finished.
 */
package com.youku.laifeng.module.room.livehouse.widget.praiseview.base;

import android.graphics.Canvas;

public interface IDrawable {

    void draw(Canvas canvas, long deltaTime);

    boolean isFinished();
}
