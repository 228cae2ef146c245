/*
 * Extends ListView to report, once scrolling stops, that the list's end has been reached. The
 * constructor registers this view as its own scroll listener. onScroll then records whether the
 * end is in view, and onScrollStateChanged fires the callback when the state reaches
 * SCROLL_STATE_IDLE. Both events are then handed on to the listener given to setExternalListener.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ExpandListView
        extends ListView
        implements AbsListView.OnScrollListener {

    private boolean lastItemVisible;

    /**
     * Receives every scroll event after this class's own handling, because the list's own scroll
     * listener slot holds this view.
     */
    private AbsListView.OnScrollListener externalListener;

    private OnLastItemVisibleListener onLastItemVisibleListener;

    public ExpandListView(Context context) {
        this(context, null);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && onLastItemVisibleListener != null && lastItemVisible) {

            onLastItemVisibleListener.onLastItemVisible();
        }

        if (externalListener != null) {
            externalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (onLastItemVisibleListener != null) {
            // True once the second-to-last item or a later one is on screen. For example, total
            // 20, first 15 and visible 4 give 19 >= 19. An empty list never counts.
            lastItemVisible = (totalItemCount > 0)
                    && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        }

        if (externalListener != null) {
            externalListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener l) {
        onLastItemVisibleListener = l;
    }

    public void setExternalListener(OnScrollListener l) {
        externalListener = l;
    }
}
