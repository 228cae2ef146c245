/*
 * A ListView with no dividers, no selector highlight and no over-scroll glow. It listens to its
 * own scrolling and calls the registered LoadMoreListener when scrolling stops with the last item
 * in view. It also stores a title string that the list code itself does not read.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.guard;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class GuardListView extends ListView implements
        AbsListView.OnScrollListener {

    private String title;
    private LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {

        void onLoadMore();
    }

    public GuardListView(Context context) {
        this(context, null);
    }

    public GuardListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public GuardListView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);

        setupList();
    }

    private void setupList() {
        setDividerHeight(0);
        setDivider(null);
        setCacheColorHint(0);
        setSelector(android.R.color.transparent);
        // The list is its own scroll listener, so a later setOnScrollListener call from outside
        // replaces it and stops the load-more callbacks.
        setOnScrollListener(this);

        // Over-scroll mode exists only from API 9, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once per stop, not while moving: with 20 items, onLoadMore runs only when the
        // state becomes idle and position 19 is visible. With no listener set, nothing happens.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == (view.getCount() - 1)
                && null != loadMoreListener) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
