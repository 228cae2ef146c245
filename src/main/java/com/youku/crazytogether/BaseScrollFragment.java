/*
 * Scroll-end paging base on BaseFragment: its CountdownScheduler is built with a
 * ScrollLoadListener, whose ticks call onScrollEnd.
 */
package com.youku.crazytogether;

import com.library.util.scheduler.CountdownScheduler;

public abstract class BaseScrollFragment<T> extends BaseFragment {
    private boolean hasLoaded = false;
    /**
     * The listener holds this fragment, so each tick reaches this instance's onScrollEnd.
     */
    private CountdownScheduler loadMoreHelper = new CountdownScheduler(new ScrollLoadListener(this));

    final void onScrollEnd() {
    }

    private void handleCallback(Object object) {
    }
    /** A tick of the load-more scheduler: the scroll reached its end. */
    static class ScrollLoadListener implements CountdownScheduler.Listener {
        private final BaseScrollFragment<?> fragment;

        ScrollLoadListener(BaseScrollFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTick(int what) {
            fragment.onScrollEnd();
        }
    }
}
