package com.youku.laifeng.livestudio.view.floatview.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of the float ball menu: its icon, and what a tap on it does.
 */
public abstract class MenuItem {

    public Drawable mDrawable;

    public MenuItem(Drawable drawable) {
        this.mDrawable = drawable;
    }

    public abstract void action();
}
