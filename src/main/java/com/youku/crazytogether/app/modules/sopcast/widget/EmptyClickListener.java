package com.youku.crazytogether.app.modules.sopcast.widget;

import de.greenrobot.event.EventBus;

/**
 * Runs once the guard grid is laid out with its first eight guards: the grid got shorter by the
 * height it had with all guards, and when the user folded it by hand, the tab scrolls back by
 * that much (the listener, and an Integer on the event bus that the anchor's tab reads).
 */
class EmptyClickListener implements Runnable {

    private final TabSelfGuardListLayout layout;
    private final boolean animation;

    EmptyClickListener(TabSelfGuardListLayout layout, boolean animation) {
        this.layout = layout;
        this.animation = animation;
    }

    @Override
    public void run() {
        layout.scrollOffset = layout.gridHeight - layout.guardGridView.getHeight();
        if (animation) {
            if (layout.autoScrollListener != null) {
                layout.autoScrollListener.onAutoScroll(layout.scrollOffset);
            }
            EventBus.getDefault().post(layout.scrollOffset);
        }
    }
}
