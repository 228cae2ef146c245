/*
 * Declares a praise that turns itself into an IDrawable for drawing.
 */
package com.youku.laifeng.module.room.livehouse.widget.praiseview.base;

public interface IPraise {

    IDrawable toDrawable();
}
