/*
 * Carries one public int height; the field is declared after the constructor that assigns it.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

public class SquareFloatingButtonHeight {
    public SquareFloatingButtonHeight (int height) {
        this.height = height;
    }

    public int height;
}
