/*
 * Spaces and paints dividers for a home-page RecyclerView laid out by a GridLayoutManager. All
 * sizes and drawables come from the callback, keyed by span count and adapter view type, so one
 * decoration serves both the one-column list and the two-column grid. getItemOffsets reserves room
 * around each item according to its view type, and onDraw paints drawables into that room: under
 * each row in a list, or between columns and under rows in a grid. The layout manager and adapter
 * are read from the callback once, in the constructor, and reused for every later layout and draw
 * pass.
 */
package com.youku.crazytogether.lobby.components.home.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.crazytogether.lobby.components.home.adapter.LobbyHomeSubNativeAdapter;
import com.youku.crazytogether.lobby.components.home.watcher.IRecyclerAdapterCallBack;
import com.youku.laifeng.baselib.utils.UIUtil;

public class LobbyHomeItemDecoration extends RecyclerView.ItemDecoration {

    IRecyclerAdapterCallBack mAdapterCallback;
    GridLayoutManager mGridLayoutManager;
    LobbyHomeSubNativeAdapter mRecyclerAdapter;

    public LobbyHomeItemDecoration(IRecyclerAdapterCallBack callBack) {

        // The null check is thrown and caught so that the caller receives the exception with a
        // readable message.
        try {
            if (callBack == null) throw new IllegalArgumentException();
        } catch (Exception e) {
            throw new IllegalArgumentException("callback must not be null.");
        }

        this.mAdapterCallback = callBack;
        // The cast fails with ClassCastException unless the callback supplies a GridLayoutManager;
        // its span count is re-read on every layout and draw pass.
        mGridLayoutManager = (GridLayoutManager) mAdapterCallback.getRecyclerLayoutManager();
        // The adapter is cached here, so an adapter the callback returns later is not seen by this
        // decoration.
        mRecyclerAdapter = mAdapterCallback.getRecyclerViewAdapter();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Span counts other than 1 and 2, and view types without a case below, leave outRect as it
        // was passed in.
        int position = parent.getChildAdapterPosition(view);
        int spanCount = mGridLayoutManager.getSpanCount();
        int adapterViewType = mRecyclerAdapter.getItemViewType(position);

        // Offsets depend on the column count and on the item's view type
        if (spanCount == 1) {
            switch (adapterViewType) {

                // Type 0 gets only a bottom inset, as tall as the callback's value for that type.
                case 0:
                    outRect.set(0, 0, 0, mAdapterCallback.getItemDecorationInsetValue(spanCount, adapterViewType));
                    break;

                case 1:
                    // The first real item gets no top inset
                    int realPosition = mRecyclerAdapter.realPosition(position);
                    int posOutRect = (realPosition == 0) ? 0 : (mAdapterCallback.getItemDecorationInsetValue(spanCount, adapterViewType));
                    outRect.set(0, posOutRect, 0, 0);
                    break;

                // Type 2 takes no extra space.
                case 2:
                    outRect.set(0, 0, 0, 0);
                    break;
            }

        } else if (spanCount == 2) {

            switch (adapterViewType) {

                case 0:
                    outRect.set(0, 0, 0, mAdapterCallback.getItemDecorationInsetValue(spanCount, adapterViewType));
                    break;

                case 1:
                    // The column comes from the adapter's realPosition rather than the raw
                    // position, so with two columns even values sit in the left column and odd
                    // values in the right.
                    int realPositoion = mRecyclerAdapter.realPosition(position);
                    int column = realPositoion % spanCount;
                    getGridItemOffsets(outRect, realPositoion, column, spanCount, adapterViewType);
                    break;

                case 2:
                    outRect.set(0, 0, 0, 0);
                    break;

                // Type 3 uses the same grid split as type 1, but with its own inset value.
                case 3:
                    int topicrealPosition = mRecyclerAdapter.realPosition(position);
                    int topiccolumn = topicrealPosition % spanCount;
                    getGridItemOffsets(outRect, topicrealPosition, topiccolumn, spanCount, adapterViewType);

                    break;
            }

        }
    }

    /**
     * Splits the divider inset evenly between the columns of a grid row.
     */
    private void getGridItemOffsets(Rect outRect, int position, int column, int spanCount, int adapterViewType) {

        // With spanCount 2 and an inset of 20, column 0 gets left 0 and right 10, and column 1
        // gets left 10 and right 0. The full 20 then lies between the two items, and the outer
        // edges stay flush; integer division can round when the inset is not a multiple of
        // spanCount.
        int dividerInset = mAdapterCallback.getItemDecorationInsetValue(spanCount, adapterViewType);
        outRect.left = column * dividerInset / spanCount;
        outRect.right = dividerInset - (column + 1) * dividerInset / spanCount;
        // Top is only set for rows after the first, so first-row items keep whatever top value
        // outRect already held.
        if (position >= spanCount) {
            outRect.top = 0;
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // With no attached children there is nothing to draw, and getChildAt(0) below would return
        // null.
        if (parent.getChildCount() == 0) {
            return;
        }

        int childCount = parent.getChildCount();
        int spanCount = mGridLayoutManager.getSpanCount();

        if (spanCount == 1) {

            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // The loop stops one short, so the last attached child gets no divider below it.
            for (int i = 0; i < childCount - 1; i++) {

                View child = parent.getChildAt(i);
                // This pass uses the layout position, while the other passes use the adapter
                // position.
                int position = parent.getChildLayoutPosition(child);
                int adapterItemViewType = mRecyclerAdapter.getItemViewType(position);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int dividerH = mAdapterCallback.getItemDecorationInsetValue(spanCount, adapterItemViewType);
                // The divider starts below the child's bottom margin and spans the padded width,
                // filling the bottom inset reserved in getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerH;
                Drawable drawable = mAdapterCallback.getItemDecorationDrawable(spanCount, adapterItemViewType);

                if (drawable != null) {
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                }
            }
        } else {

            // The choice rests on the type of the first attached child.
            int firstViewAdapterItemType = mRecyclerAdapter.getItemViewType(parent.getChildAdapterPosition(parent.getChildAt(0)));

            // When the first attached child is of type 0, only that view gets a divider; otherwise
            // the full set of grid lines is drawn.
            if (firstViewAdapterItemType != 0) {
                drawHorizontalDividers(c, parent, spanCount);
                drawVerticalDividers(c, parent, spanCount);
            } else {

                // Only a divider below the first view
                View firstView = parent.getChildAt(0);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) firstView.getLayoutParams();
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = firstView.getBottom() + params.bottomMargin;
                int bottom = top + mAdapterCallback.getItemDecorationInsetValue(spanCount, firstViewAdapterItemType);

                Drawable drawable = mAdapterCallback.getItemDecorationDrawable(spanCount, firstViewAdapterItemType);
                if (drawable != null) {
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(c);
                }

            }

        }

    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent, int spanCount) {

        int top = parent.getPaddingTop();
        // The strips stop 50dp, converted by UIUtil.dip2px, above the padded bottom edge.
        int bottom = parent.getHeight() - parent.getPaddingBottom() - UIUtil.dip2px(50);

        // Draws a vertical strip to the right of each of the first spanCount attached children,
        // which are taken to be the first row, or of all attached children if there are fewer.
        for (int i = 0; i < Math.min(spanCount, parent.getChildCount()); i++) {

            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            int adpterViewType = mRecyclerAdapter.getItemViewType(position);

            int dividerH = mAdapterCallback.getItemDecorationInsetValue(spanCount, adpterViewType);
            // Each strip starts just past the child's right margin and is as wide as the inset for
            // that child's type.
            int left = child.getRight() + params.rightMargin;
            int right = left + dividerH;
            Drawable drawable = mAdapterCallback.getItemDecorationDrawable(spanCount, adpterViewType);

            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }

        }

    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent, int clumns) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // With 5 children in 2 columns, the last row has 1 child and there are 2 full rows, so
        // lines go under children 0 and 2. With 4 children, numRows drops from 2 to 1, so only
        // child 0 gets a line.
        int numChildrenOnLastRow =  childCount % clumns;
        int numRows = childCount / clumns;

        // A full last row gets no divider below it
        if (numChildrenOnLastRow == 0) {
            numRows--;
        }

        for (int i = 0; i < numRows; i++) {

            // Each row is represented by its first child, at index i * clumns, whose bottom sets
            // the line's top. This assumes the attached children fill the rows in index order.
            View child = parent.getChildAt(i * clumns);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            int adpterViewType = mRecyclerAdapter.getItemViewType(position);

            int dividerH = mAdapterCallback.getItemDecorationInsetValue(clumns, adpterViewType);
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerH;
            Drawable drawable = mAdapterCallback.getItemDecorationDrawable(clumns, adpterViewType);
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }

        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Adds nothing beyond the default behaviour.
        super.onDrawOver(c, parent, state);
    }
}
