/*
 * Gives the items of a staggered-grid lobby list their spacing and paints divider drawables into
 * that space. The callback supplies the layout manager, the adapter, and the inset sizes and
 * drawables, each looked up by column count and adapter view type, so the offsets and the drawing
 * use the same sizes. getItemOffsets reserves space: a top inset for a last item of type 100, a
 * bottom inset for a type-0 item at position 0, and split left/right insets for everything else.
 * onDraw then paints dividers whose layout depends on the span count.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.lobby.components.home.subnative.adapter.LobbyHomeSubNativeAdapter;
import com.youku.crazytogether.lobby.components.home.subnative.callback.IRecyclerAdapterCallBack;
import com.youku.laifeng.baselib.utils.UIUtil;

public class LobbyHomeItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must be non-null; it is asked for sizes and drawables on every layout and draw pass.
     */
    private IRecyclerAdapterCallBack mAdapterCallback;
    /**
     * Read once at construction, so a manager or adapter swapped in later on the callback is not
     * seen here.
     */
    private StaggeredGridLayoutManager mGridLayoutManager;
    private LobbyHomeSubNativeAdapter mRecyclerAdapter;

    public LobbyHomeItemDecoration(IRecyclerAdapterCallBack callback){
        // A null callback ends construction with an IllegalArgumentException carrying the message
        // below.
        if (callback == null) {
            try {
                throw new IllegalArgumentException();
            } catch (Exception e) {
                throw new IllegalArgumentException("callback must not be null.");
            }
        }

        mAdapterCallback = callback;
        // The cast throws ClassCastException unless the callback's manager is a
        // StaggeredGridLayoutManager.
        mGridLayoutManager = (StaggeredGridLayoutManager) mAdapterCallback.getRecyclerLayoutManager();
        mRecyclerAdapter = mAdapterCallback.getRecyclerViewAdapter();
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int adpterViewType = mRecyclerAdapter.getItemViewType(position);
        int columns = mGridLayoutManager.getSpanCount();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        RecyclerView.Adapter adapter = parent.getAdapter();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Only staggered-grid children get insets; any other layout gets all-zero offsets.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;

            //is Footer
            if (isLast(params, layoutManager) && isFooter(params, adapter)) {
                // The last item, if its type is 100, gets space above it, sized as for view type
                // 100.
                outRect.set(0, mAdapterCallback.getItemDecorationInsetValue(columns, 100), 0, 0);
            } else if (isAdBanner(params)){

                // The type-0 item at position 0 gets only a bottom gap, with no side insets.
                outRect.set(0, 0, 0, mAdapterCallback.getItemDecorationInsetValue(columns, adpterViewType));
            }else {
                // The span index is the column the item landed in, which decides how the side gap
                // is split.
                getGridItemOffsets(outRect, params.getViewLayoutPosition(), params.getSpanIndex(), columns, mAdapterCallback.getItemDecorationInsetValue(columns, adpterViewType));
            }
        } else {
            //非grid
            outRect.set(0, 0, 0, 0);
        }
    }





    /**
     * Splits one gap of dividerSize so every column loses the same width. Example: size 12 with 3
     * columns gives left/right 0/8, 4/4 and 8/0, so each gap between neighbours totals 12 (8+4,
     * 4+8).
     */
    private void getGridItemOffsets(Rect outRect, int position, int column, int columnCount, int dividerSize) {
        // 按列均分左右间距
        outRect.left =  column * dividerSize / columnCount;
        outRect.right =  dividerSize - (column + 1) * dividerSize / columnCount;
        // The top edge never gets a gap from this method.
        if (position >= columnCount) {
            outRect.top = 0;//item top
        }

    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn when no children are attached.
        if (parent.getChildCount() == 0) {
            return;
        }

        int childCount = parent.getChildCount();
        int clumns = mGridLayoutManager.getSpanCount();
        RecyclerView.LayoutParams params;
        switch (clumns) {
            case 1:
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // The loop stops before the last attached child, so no divider is drawn below it.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    int position = parent.getChildLayoutPosition(child);
                    int adapterTtemViewType = mRecyclerAdapter.getItemViewType(position);

                    params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int dividerH = mAdapterCallback.getItemDecorationInsetValue(clumns, adapterTtemViewType);
                    // The divider starts below the child's bottom margin and is as tall as the
                    // inset for its type, filling the space getItemOffsets reserved.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerH;
                    Drawable drawable = mAdapterCallback.getItemDecorationDrawable(clumns, adapterTtemViewType);
                    if (drawable != null) {
                        drawable.setBounds(left, top, right, bottom);
                        drawable.draw(c);
                    }
                }

                break;
            default:
                // With several columns, the type of the first attached child decides. Type 0 draws
                // only one divider, under the first visible child. Any other type draws the grid
                // dividers.
                int protocalType = mRecyclerAdapter.getItemViewType(parent.getChildAdapterPosition(parent.getChildAt(0)));
                if (protocalType != 0) {
                    drawHorizontalDividers(c, parent, clumns);
                    drawVerticalDividers(c, parent, clumns);
                } else if (protocalType == 0) {
                    View child = parent.getChildAt(0);
                    params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    left = parent.getPaddingLeft();
                    right = parent.getWidth() - parent.getPaddingRight();
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + mAdapterCallback.getItemDecorationInsetValue(clumns, protocalType);
                    Drawable bannerDrawable = mAdapterCallback.getItemDecorationDrawable(clumns, protocalType);
                    if (bannerDrawable != null) {
                        bannerDrawable.setBounds(left, top, right, bottom);
                        bannerDrawable.draw(c);
                    }
                }
                break;
        }
    }

    /**
     * Draws a strip right of each of the first clumns visible children, or of all attached
     * children if there are fewer, ending 50dp above the bottom padding.
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent, int clumns) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom() - UIUtil.dip2px(50);
        RecyclerView.LayoutParams params;
        for (int i = 0; i < Math.min(clumns, parent.getChildCount()); i++) {
            final View child = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            int adpterViewType = mRecyclerAdapter.getItemViewType(position);
            // The strip width uses the same inset as the reserved side space for that type.
            int dividerH = mAdapterCallback.getItemDecorationInsetValue(clumns, adpterViewType);
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerH;
            Drawable drawable = mAdapterCallback.getItemDecorationDrawable(clumns, adpterViewType);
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
        RecyclerView.LayoutParams params;
        // Rows get a divider under them except the last full row. Example: with 5 children and 2
        // columns, 5/2 = 2 rows are drawn, under children 0 and 2. With 4 children, 4/2 - 1 = 1
        // row is drawn, under child 0 only.
        int reminder = childCount % clumns;
        int rowWithChildVDivider = childCount / clumns;
        if (reminder == 0) {
            rowWithChildVDivider -= 1;
        }

        for (int i = 0; i < rowWithChildVDivider; i++) {
            // Takes the first child of each row. This relies on attached children being ordered
            // row by row. The divider spans the full padded width.
            final View child = parent.getChildAt(i * clumns);
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            int adpterViewType = mRecyclerAdapter.getItemViewType(position);
            int dividerH = mAdapterCallback.getItemDecorationInsetValue(clumns, adpterViewType);

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerH;

            Drawable drawable = mAdapterCallback.getItemDecorationDrawable(clumns, adpterViewType);
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing extra is drawn over the items.
        super.onDrawOver(c, parent, state);
    }


    /**
     * True only for the final position of the layout manager's item count, counting from zero.
     */
    private boolean isLast(StaggeredGridLayoutManager.LayoutParams params, RecyclerView.LayoutManager lm) {
        int position = params.getViewLayoutPosition();
        int count = lm.getItemCount();
        //position start with0
        //is the last
        if (position == count - 1) {
            return true;
        }
        return false;
    }

    private boolean isFooter(StaggeredGridLayoutManager.LayoutParams params, RecyclerView.Adapter adpter) {
        int position = params.getViewLayoutPosition();
        // The type is read from the RecyclerView's current adapter, not the cached one.
        int type = adpter.getItemViewType(position);
        if (type == 100) {
            return true;
        }
        return false;
    }

    private boolean isAdBanner(StaggeredGridLayoutManager.LayoutParams params) {
        int position = params.getViewLayoutPosition();
        if ( position == 0 ){
            // Only position 0 is checked, using the adapter of the callback's RecyclerView.
            int typ = mAdapterCallback.getRecyclerView().getAdapter().getItemViewType(position);
            if (typ == 0){
                return true;
            }else{
                return false;
            }

        }

        return false;
    }



}
