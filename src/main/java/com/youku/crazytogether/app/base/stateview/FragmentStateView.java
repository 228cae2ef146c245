package com.youku.crazytogether.app.base.stateview;

import android.view.View;

/**
 * What a fragment gives its StateViewManager (in no file; written from the older base fragment that
 * implements it): its own loading, empty and error views or layouts, the hooks run when each is
 * shown, and the id of its scroll container.
 */
public interface FragmentStateView {
    View getLoadingView();

    int getLoadingLayoutId();

    View getEmptyView();

    int getEmptyLayoutId();

    View getErrorView();

    int getErrorLayoutId();

    void handleLoadingEvent(View view);

    void handleEmptyEvent(View view);

    void handleRetryEvent(View view);

    int getScrollContainerId();
}
