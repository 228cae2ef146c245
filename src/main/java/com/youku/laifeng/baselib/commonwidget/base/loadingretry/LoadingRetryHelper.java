package com.youku.laifeng.baselib.commonwidget.base.loadingretry;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Puts a screen's content into a frame together with its loading, retry and empty views, and
 * shows one of them at a time.
 */
public class LoadingRetryHelper {

    /** The app's default loading and retry layouts, used when a screen gives none. */
    public static int loadingLayoutId;
    public static int retryLayoutId;

    /** Reads the views of a {@link LoadingRetryProvider} and passes the show events back to it. */
    public static class HelperCallback {

        private final LoadingRetryProvider provider;

        public HelperCallback(LoadingRetryProvider provider) {
            this.provider = provider;
        }

        View createView(LayoutInflater inflater, ViewGroup parent, View view, int layoutId) {
            if (view != null) {
                return view;
            }
            if (layoutId > 0) {
                return inflater.inflate(layoutId, parent, false);
            }
            return null;
        }

        View loadingView(LayoutInflater inflater, ViewGroup parent) {
            int id = provider.loadingLayoutViewId() > 0 ? provider.loadingLayoutViewId() : loadingLayoutId;
            return createView(inflater, parent, provider.loadingLayoutView(), id);
        }

        View retryView(LayoutInflater inflater, ViewGroup parent) {
            int id = provider.retryLayoutViewId() > 0 ? provider.retryLayoutViewId() : retryLayoutId;
            return createView(inflater, parent, provider.retryLayoutView(), id);
        }

        View emptyView(LayoutInflater inflater, ViewGroup parent) {
            return createView(inflater, parent, provider.emptyLayoutView(), provider.emptyLayoutViewId());
        }

        void onLoading(View view) {
            provider.handleLoadingEvent(view);
        }

        void onRetry(View view) {
            provider.handleRetryEvent(view);
        }

        void onEmpty(View view) {
            provider.handleEmptyEvent(view);
        }
    }

    private final ViewGroup container;
    private final View[] contentViews;
    private final HelperCallback callback;
    private View loadingView;
    private View retryView;
    private View emptyView;

    private LoadingRetryHelper(View content, HelperCallback callback) {
        this.callback = callback;
        ViewGroup parent = (ViewGroup) content.getParent();
        if ((parent == null && content instanceof ViewGroup && takesStateViews(content))
                || (parent instanceof android.support.v4.view.ViewPager && content instanceof ViewGroup)) {
            // Not placed yet (a fragment's view, whose root can take more children), or a pager's page, which the pager
            // lays out only as the view that its adapter gave: the state views go over its own children.
            container = (ViewGroup) content;
            contentViews = new View[container.getChildCount()];
            for (int i = 0; i < contentViews.length; i++) {
                contentViews[i] = container.getChildAt(i);
            }
        } else {
            container = new FrameLayout(content.getContext());
            if (parent != null) {
                int index = parent.indexOfChild(content);
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                parent.removeView(content);
                parent.addView(container, index, lp);
            }
            container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            contentViews = new View[]{content};
        }
        LayoutInflater inflater = LayoutInflater.from(content.getContext());
        loadingView = addState(callback.loadingView(inflater, container));
        retryView = addState(callback.retryView(inflater, container));
        emptyView = addState(callback.emptyView(inflater, container));
    }

    /** A scroll view holds a single child and an adapter view takes none, so state views cannot go into them. */
    private static boolean takesStateViews(View view) {
        return !(view instanceof ScrollView) && !(view instanceof HorizontalScrollView)
                && !(view instanceof android.support.v4.widget.NestedScrollView) && !(view instanceof AdapterView);
    }

    private View addState(View view) {
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setVisibility(View.GONE);
            container.addView(view);
        }
        return view;
    }

    /** Wraps the activity's content view (set with setContentView before). */
    public static LoadingRetryHelper attach(Activity activity, HelperCallback callback) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        return new LoadingRetryHelper(content, callback);
    }

    /** Wraps a view in place (a fragment's view). */
    public static LoadingRetryHelper create(View view, HelperCallback callback) {
        return new LoadingRetryHelper(view, callback);
    }

    /** The frame that holds the content and the state views. */
    public View getWrapperView() {
        return container;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getRetryView() {
        return retryView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    private void show(View visible, boolean keepContent) {
        for (View content : contentViews) {
            content.setVisibility(visible == null || keepContent ? View.VISIBLE : View.GONE);
        }
        for (View v : new View[]{loadingView, retryView, emptyView}) {
            if (v != null) {
                v.setVisibility(v == visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showContent() {
        show(null, false);
    }

    public void showLoading() {
        show(loadingView, false);
        callback.onLoading(loadingView);
    }

    /** The loading view over the content, which stays visible. */
    public void showLoadingWithContent() {
        show(loadingView, true);
        callback.onLoading(loadingView);
    }

    /** The content while it loads, the other state views hidden. */
    public void showContentWhileLoading() {
        show(null, false);
        callback.onLoading(loadingView);
    }

    public void showRetry() {
        show(retryView, false);
        callback.onRetry(retryView);
    }

    public void showEmpty() {
        show(emptyView, false);
        callback.onEmpty(emptyView);
    }
}
