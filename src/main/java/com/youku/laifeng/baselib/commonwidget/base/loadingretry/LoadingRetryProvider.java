package com.youku.laifeng.baselib.commonwidget.base.loadingretry;

import android.view.View;

/**
 * Supplies the loading, retry and empty views of a screen (by layout id or as a view) and handles
 * the moment each one is shown.
 */
public interface LoadingRetryProvider {

    int contentViewLayoutId();

    int loadingLayoutViewId();

    View loadingLayoutView();

    int retryLayoutViewId();

    View retryLayoutView();

    int emptyLayoutViewId();

    View emptyLayoutView();

    void handleLoadingEvent(View loadingLayoutView);

    void handleRetryEvent(View retryLayoutView);

    void handleEmptyEvent(View emptyLayoutView);
}
