/*
 * Contract for a praise event that turns itself into an IDrawable so it can be rendered.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview.base;

public interface IPraise {

    IDrawable toDrawable();
}
