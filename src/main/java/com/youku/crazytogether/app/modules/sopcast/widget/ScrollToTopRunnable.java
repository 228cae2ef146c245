package com.youku.crazytogether.app.modules.sopcast.widget;

/**
 * Runs once the guard grid is laid out with all guards, and keeps its height, from which the
 * folding scrolls back.
 */
class ScrollToTopRunnable implements Runnable {

    private final TabSelfGuardListLayout layout;

    ScrollToTopRunnable(TabSelfGuardListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.gridHeight = layout.guardGridView.getHeight();
    }
}
