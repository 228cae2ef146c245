/*
 * A ListView that listens to its own scroll events to report when scrolling comes to rest near the
 * end of the list. It still passes both scroll callbacks on to an optional external listener.
 * onScroll updates the lastItemVisible and middleItemVisible flags from the visible window, but
 * only while the matching listener is set. onScrollStateChanged reads lastItemVisible when the
 * state turns idle. The constructors register the view as its own OnScrollListener, so outside
 * code supplies its listener through setExternalListener. A later setOnScrollListener call would
 * replace this view and stop both the tracking and the forwarding.
 */
package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ExpandListView extends ListView implements AbsListView.OnScrollListener {

    public interface LastItemVisibleListener {
    }

    /** Told when scrolling stops with the last item shown. */
    public interface OnLastItemVisibleListener extends LastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface MiddleItemVisibleListener {
    }

    private static transient IpChange $ipChange;

    /**
     * Result of the latest onScroll check made while a last-item listener was set.
     */
    private boolean lastItemVisible;
    private LastItemVisibleListener lastItemVisibleListener;
    private boolean middleItemVisible;
    private MiddleItemVisibleListener middleItemVisibleListener;

    /**
     * Gets each scroll callback after this view's own handling. Null means none.
     */
    private OnScrollListener externalListener;

    public ExpandListView(Context context) {
        this(context, null);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one- and two-argument constructors reach this line through this(...), so every
        // instance tracks its own scrolling.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (AndroidInstantRuntime.support($ipChange, "30366")) {
            $ipChange.ipc$dispatch("30366", new Object[]{this, absListView, Integer.valueOf(scrollState)});
            return;
        }
        // Only an OnLastItemVisibleListener is called. A listener of just the base type enables
        // tracking in onScroll but gets no call.
        if (scrollState == SCROLL_STATE_IDLE && this.lastItemVisible
                && this.lastItemVisibleListener instanceof OnLastItemVisibleListener) {
            ((OnLastItemVisibleListener) this.lastItemVisibleListener).onLastItemVisible();
        }
        if (this.externalListener != null) {
            this.externalListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (AndroidInstantRuntime.support($ipChange, "30375")) {
            $ipChange.ipc$dispatch("30375", new Object[]{this, absListView, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)});
            return;
        }
        // Track whether the list has been scrolled to its last or its middle item
        if (this.lastItemVisibleListener != null) {
            // first plus visible is the index one past the last shown row. With 20 items, first 14
            // and 5 visible gives 19 >= 19, so the flag is set once the second-to-last row is on
            // screen. With 0 items it stays false.
            this.lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        }
        if (this.middleItemVisibleListener != null) {
            // Integer division sets the bound. With 20 items, (20 - 1) / 2 = 9, so first 4 with 5
            // visible (4 + 5 = 9) already sets the flag.
            this.middleItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= (totalItemCount - 1) / 2;
        }
        if (this.externalListener != null) {
            this.externalListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Setting null stops onScroll from updating lastItemVisible, which then keeps its last value.
     */
    public void setOnLastItemVisibleListener(LastItemVisibleListener l) {
        if (AndroidInstantRuntime.support($ipChange, "30389")) {
            $ipChange.ipc$dispatch("30389", new Object[]{this, l});
        } else {
            this.lastItemVisibleListener = l;
        }
    }

    public void setOnMiddleItemVisibleListener(MiddleItemVisibleListener l) {
        if (AndroidInstantRuntime.support($ipChange, "30398")) {
            $ipChange.ipc$dispatch("30398", new Object[]{this, l});
        } else {
            this.middleItemVisibleListener = l;
        }
    }


    /**
     * Use this instead of setOnScrollListener, which the constructor has already used for this
     * view.
     */
    public void setExternalListener(OnScrollListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "30403")) {
            $ipChange.ipc$dispatch("30403", new Object[]{this, listener});
        } else {
            this.externalListener = listener;
        }
    }
}
