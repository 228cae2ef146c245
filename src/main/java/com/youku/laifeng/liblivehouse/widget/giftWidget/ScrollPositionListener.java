package com.youku.laifeng.liblivehouse.widget.giftWidget;

/**
 * Told by GiftLandScrollView where a touch went down (its x position).
 */
public interface ScrollPositionListener {
    void onTouchDown(int x);
}
