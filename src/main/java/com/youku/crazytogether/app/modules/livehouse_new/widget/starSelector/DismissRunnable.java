package com.youku.crazytogether.app.modules.livehouse_new.widget.starSelector;

/**
 * Closes the star selector: its buttons slide back down and fade, unless they are still moving.
 */
final class DismissRunnable implements Runnable {

    private final StarSelectorLayout layout;

    DismissRunnable(StarSelectorLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.notAnimating && layout.hideAnimatorSet != null) {
            layout.available = false;
            layout.hideAnimatorSet.start();
        }
    }
}
