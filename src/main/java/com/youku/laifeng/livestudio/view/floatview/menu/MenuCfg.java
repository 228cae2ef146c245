package com.youku.laifeng.livestudio.view.floatview.menu;

/**
 * The float ball menu's size in pixels: its width and the height of an item.
 */
public class MenuCfg {

    public int mWidth;
    public int mHeight;

    public MenuCfg(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }
}
