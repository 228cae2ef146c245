package com.youku.crazytogether.app.base.stateview;

import android.view.View;

import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryHelper;
import com.youku.laifeng.baselib.commonwidget.base.loadingretry.LoadingRetryProvider;

/**
 * The older base fragment's loading, empty and error states over its view (in no file): the same
 * work as baselib's LoadingRetryHelper, which it hands on to, with the fragment's views and hooks
 * given through FragmentStateView.
 */
public class StateViewManager {

    public static class StateViewListener extends LoadingRetryHelper.HelperCallback {
        public StateViewListener(final FragmentStateView stateView) {
            super(new LoadingRetryProvider() {
                @Override
                public int contentViewLayoutId() {
                    return 0;
                }

                @Override
                public int loadingLayoutViewId() {
                    return stateView.getLoadingLayoutId();
                }

                @Override
                public View loadingLayoutView() {
                    return stateView.getLoadingView();
                }

                @Override
                public int retryLayoutViewId() {
                    return stateView.getErrorLayoutId();
                }

                @Override
                public View retryLayoutView() {
                    return stateView.getErrorView();
                }

                @Override
                public int emptyLayoutViewId() {
                    return stateView.getEmptyLayoutId();
                }

                @Override
                public View emptyLayoutView() {
                    return stateView.getEmptyView();
                }

                @Override
                public void handleLoadingEvent(View loadingLayoutView) {
                    stateView.handleLoadingEvent(loadingLayoutView);
                }

                @Override
                public void handleRetryEvent(View retryLayoutView) {
                    stateView.handleRetryEvent(retryLayoutView);
                }

                @Override
                public void handleEmptyEvent(View emptyLayoutView) {
                    stateView.handleEmptyEvent(emptyLayoutView);
                }
            });
        }
    }

    private final LoadingRetryHelper helper;
    private boolean customLoading;

    private StateViewManager(LoadingRetryHelper helper) {
        this.helper = helper;
    }

    public static StateViewManager create(View view, StateViewListener listener) {
        return new StateViewManager(LoadingRetryHelper.create(view, listener));
    }

    /** The fragment's own loading view is shown over its content, which stays laid out under it. */
    public void useCustomLoadingView() {
        customLoading = true;
    }

    public void showLoading() {
        if (customLoading) {
            helper.showLoadingWithContent();
        } else {
            helper.showLoading();
        }
    }

    public void showError() {
        helper.showRetry();
    }

    public void showEmpty() {
        helper.showEmpty();
    }

    public void showContent() {
        helper.showContent();
    }

    public View getStateView() {
        return helper.getWrapperView();
    }
}
