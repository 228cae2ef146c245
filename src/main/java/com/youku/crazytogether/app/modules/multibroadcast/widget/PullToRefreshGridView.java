/*
 * Wraps a grid view that supports header and footer rows in the pull-to-refresh container, fixed
 * to vertical pulling. The base class asks for the inner view through createRefreshableView, which
 * hands off to createGridView. On Gingerbread and later that builds OverScrollGridView, which
 * reports each overscroll to OverscrollHelper so the container can react to pulls past either end.
 * Older systems get LegacyGridView, which has no overscroll hook. Both inner grids send
 * setEmptyView up to the container. The container reaches the grid's own empty-view handling
 * through setEmptyViewInternal.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.youku.crazytogether.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * An {@link AdapterView} which can be pulled-to-refresh
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    // ===========================================================
    // Constructors
    // ===========================================================

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }
    
    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        return createGridView(context, attrs);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    /**
     * overScrollBy first exists at API 9, so this subclass is only created when createGridView
     * finds Gingerbread or later.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class OverScrollGridView extends LegacyGridView {

        public OverScrollGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {

            // The grid's own overscroll runs first and its result is returned unchanged. The
            // helper call adds the container's pull handling without changing how the grid
            // scrolls.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(PullToRefreshGridView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            return returnValue;
        }
    }

    /**
     * Also the base class of OverScrollGridView, so both grids share this empty-view routing.
     */
    class LegacyGridView extends GridViewWithHeaderAndFooter implements EmptyViewMethodAccessor {

        public LegacyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Sends public empty-view calls to the container, so the container decides where the
            // empty view is placed.
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // The way to the grid's real setEmptyView, because the override above goes to the
            // container instead.
            super.setEmptyView(emptyView);
        }
    }

    protected final GridViewWithHeaderAndFooter createGridView(Context context, AttributeSet attrs) {
        final GridViewWithHeaderAndFooter gv;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gv = new OverScrollGridView(context, attrs);
        } else {
            gv = new LegacyGridView(context, attrs);
        }
        // Gives the inner grid the fixed gridview id whichever class was picked, so both can be
        // found by the same id.
        gv.setId(R.id.gridview);
        return gv;
    }
}
