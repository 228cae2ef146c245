package com.youku.laifeng.liblivehouse.widget.giftWidget;

/**
 * Told by a gift grid which way a finger moves over it: 1 up, 0 down (GiftGridView's SCROLL_UP / SCROLL_DOWN).
 */
public interface GiftTabListener {
    void onTouchMove(int direction);
}
