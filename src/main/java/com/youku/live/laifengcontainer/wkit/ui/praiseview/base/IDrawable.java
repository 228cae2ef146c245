/*
 * Contract for one animated item, drawn onto a Canvas with a long duration value, that reports
 * when it has finished.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview.base;

import android.graphics.Canvas;

public interface IDrawable {

    void draw(Canvas canvas, long duration);

    boolean isFinished();
}
