package com.youku.crazytogether.widget.bga;

/**
 * Told the badge view whose badge was dragged away.
 */
public interface DragDismissDelegate {
    void onDismiss(BGABadgeView badgeView);
}
