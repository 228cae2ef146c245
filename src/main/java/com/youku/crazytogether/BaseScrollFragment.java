package com.youku.crazytogether;

import com.library.util.scheduler.CountdownScheduler;

public abstract class BaseScrollFragment<T> extends BaseFragment {
    private boolean hasLoaded = false;
    /**
     * Load-more scheduler bound to a ScrollLoadListener for this fragment.
     */
    private CountdownScheduler loadMoreHelper = new CountdownScheduler(new ScrollLoadListener(this));

    final void onScrollEnd() {
    }

    private void handleCallback(Object object) {
    }
}
