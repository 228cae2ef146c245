/*
 * Frame that holds up to four children, a content view plus loading, retry and empty views, and
 * shows one of them at a time. Each setter adds its view as a child and removes any earlier view
 * in the same slot; the loading, retry and empty views start hidden. showContent, showLoading,
 * showRetry and showEmpty all end in showOnly. It is called straight away on the main thread, or
 * posted through a small runnable from any other thread. The keepContent flag lets the content
 * stay visible under the loading view.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.laifeng.sword.log.LogManager;

public class LoadingRetryLayout extends FrameLayout {
    View loadingView;
    View contentView;
    View retryView;
    View emptyView;
    private LayoutInflater inflater;
    /**
     * Read only in the loading branch of showOnly; set through setKeepContentOnLoading.
     */
    private boolean keepContent = false;

    public LoadingRetryLayout(Context context) {
        this(context, null);
    }

    public LoadingRetryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingRetryLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Makes view visible and hides every other slot that is set, matching by reference. A null
     * view, or one that is in no slot, changes nothing. Slots still null are skipped, so a layout
     * with only content and loading views works.
     */
    final void showOnly(View view) {
        if (view == null) {
            return;
        }
        if (view == contentView) {

            contentView.setVisibility(View.VISIBLE);

            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
        if (view == emptyView) {
            emptyView.setVisibility(View.VISIBLE);

            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
            if (loadingView != null) {

                loadingView.setVisibility(View.GONE);
            }
        }
        if (view == loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            // With keepContent true the content stays as it was, so loading can show over data
            // already on screen. The frame stacks its children, so the loading view draws on top
            // only if its setter ran after the content setter.
            if (contentView != null && !keepContent) {
                contentView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }

        }
        if (view == retryView) {
            retryView.setVisibility(View.VISIBLE);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

        }
    }

    public View setContentView(View view) {
        // Unlike the other setters, this one leaves the new view visible, so the content shows as
        // soon as it is set, until a show method runs.
        if (contentView != null) {
            LogManager.warn("LoadingRetryLayout",
                    "you have already set a content view and will be replaced with this new one.");

        }

        // The previous view, if any, is taken off this frame before the new one is added, so each
        // slot holds at most one child.
        removeView(contentView);
        addView(view);
        contentView = view;

        return contentView;
    }

    public View setRetryLayout(int layoutRes) {
        // Inflated against this frame with attachToRoot false, so the layout's own LayoutParams
        // are kept and setRetryView adds the view only once.
        return setRetryView(inflater.inflate(layoutRes, this, false));
    }

    public View setRetryView(View view) {
        if (retryView != null) {
            LogManager.warn("LoadingRetryLayout",
                    "you have already set a retry view and will be replaced with this new one.");

        }
        removeView(retryView);
        addView(view);
        retryView = view;
        // Starts hidden; showRetry reveals it.
        retryView.setVisibility(View.GONE);
        return retryView;
    }

    public View setLoadingLayout(int layoutRes) {
        return setLoadingView(inflater.inflate(layoutRes, this, false));
    }

    public View setLoadingView(View view) {
        if (loadingView != null) {
            LogManager.warn("LoadingRetryLayout",
                    "you have already set a loading view and will be replaced with this new one.");

        }
        removeView(loadingView);
        addView(view);
        loadingView = view;

        loadingView.setVisibility(View.GONE);
        return loadingView;
    }

    public View setEmptyLayout(int layoutRes) {
        return setEmptyView(inflater.inflate(layoutRes, this, false));
    }

    public View setEmptyView(View view) {
        if (emptyView != null) {
            LogManager.warn("LoadingRetryLayout",
                    "you have already set a empty view and will be replaced with this new one.");

        }
        removeView(emptyView);
        addView(view);
        emptyView = view;

        emptyView.setVisibility(View.GONE);
        return emptyView;
    }

    public View getContentView() {
        return contentView;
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

    private boolean isOnMainThread() {
        // A thread without a Looper gets null here and so counts as off the main thread; the show
        // methods then post instead of acting directly.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void showContent() {
        if (isOnMainThread()) {
            showOnly(contentView);
        } else {
            // View.post runs the runnable on the UI thread. It reads the slot when it runs, not
            // when it is posted, so a view set in between is the one shown.
            post(new ShowContentRunnable(this));
        }
    }

    public void showLoading() {
        if (isOnMainThread()) {
            showOnly(loadingView);
        } else {
            post(new OverScrollHandler(this));
        }
    }

    public void showRetry() {
        if (isOnMainThread()) {
            showOnly(retryView);
        } else {
            post(new PullScrollListener(this));
        }
    }

    public void showEmpty() {
        if (isOnMainThread()) {
            showOnly(emptyView);
        } else {
            post(new TouchHandler(this));
        }
    }

    /**
     * Also shows the loading view right away, whatever value is passed.
     */
    public void setKeepContentOnLoading(boolean keep) {
        keepContent = keep;
        showLoading();
    }

    /** Shows the content view on the main thread (showContent from another thread). */
    static final class ShowContentRunnable implements Runnable {
        private final LoadingRetryLayout layout;

        ShowContentRunnable(LoadingRetryLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            layout.showOnly(layout.contentView);
        }
    }

    /** Shows the loading view on the main thread (showLoading from another thread). */
    static final class OverScrollHandler implements Runnable {
        private final LoadingRetryLayout layout;

        OverScrollHandler(LoadingRetryLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            layout.showOnly(layout.loadingView);
        }
    }

    /** Shows the retry view on the main thread (showRetry from another thread). */
    static final class PullScrollListener implements Runnable {
        private final LoadingRetryLayout layout;

        PullScrollListener(LoadingRetryLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            layout.showOnly(layout.retryView);
        }
    }

    /** Shows the empty view on the main thread (showEmpty from another thread). */
    static final class TouchHandler implements Runnable {
        private final LoadingRetryLayout layout;

        TouchHandler(LoadingRetryLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            layout.showOnly(layout.emptyView);
        }
    }
}
