/*
 * Extends RecyclerView with scroll events for one RecyclerScrollEventListener and with
 * ExposureHelper exposure checks. A ScrollListener added at construction turns each change of
 * scroll direction into a single onScrollDown or onScrollUp. On drag start or stop it reports the
 * top, the half-way point or the bottom, choosing by its atTop flag. Exposure is checked on every
 * stop, and once on the first scroll frame while the static flag is set.
 */
package com.youku.laifeng.dynamicpage.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.youku.laifeng.dynamicpage.helper.ExposureHelper;

import java.lang.ref.SoftReference;

public class DycRecyclerView extends RecyclerView {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private DycRecyclerView.RecyclerScrollEventListener scrollEventListener;
    /**
     * Static, so one flag is shared by all instances; the first onScrolled with children in any of
     * them clears it, and nothing here sets it back.
     */
    public static boolean exposureReportPending = true;

    public DycRecyclerView(Context context) {
        super(context);
        init();
    }
    public DycRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The listener holds this view only through a soft reference, and each callback returns
        // early once the view is gone.
        addOnScrollListener(new ScrollListener(this));
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = (adapter);
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
    }


    public static class ScrollListener extends RecyclerView.OnScrollListener{

        SoftReference<DycRecyclerView> viewRef;

        public ScrollListener(DycRecyclerView view){
            viewRef = new SoftReference<DycRecyclerView>(view);
        }

        /**
         * Not a position test: it turns false after a downward step above 3 px and true again
         * after an upward step above 3 px.
         */
        boolean atTop = true;
        int scrollY = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            DycRecyclerView view = viewRef.get();
            if(view == null) return ;
            RecyclerView.LayoutManager layoutManager;
            DycRecyclerView.RecyclerScrollEventListener scrollEventListener = view.getRecyclerScrollEventListener();
            if(scrollEventListener != null) {
                scrollEventListener.onRecyclerScrollState(newState);
            }
            int childCount = view.getChildCount();
            // Edge events need children, a listener and a drag start or stop;
            // SCROLL_STATE_SETTLING is skipped.
            if (childCount > 0
                    && (newState == RecyclerView.SCROLL_STATE_DRAGGING
                    || newState == RecyclerView.SCROLL_STATE_IDLE)
                    && scrollEventListener != null) {
                layoutManager = view.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // After an upward scroll only the top is tested, and only by a completely visible
                // first item.
                if (atTop) {/// 到顶部动作事件 可能是在初始化或者滚动到顶部
                    if (isFirstItemVisible(layoutManager)) {
                        scrollEventListener.onReachTop();
                    }
                } else {
                    // After a downward scroll both tests run, so at the list end onScrollPastHalf
                    // and onReachBottom fire together.
                    if (isSlideToHalf(view)) {
                        scrollEventListener.onScrollPastHalf();
                    }//滚动到一半事件
                    if (isSlideToBottom(view)) {//滚动到底部动作事件
                        scrollEventListener.onReachBottom();
                    }
                }
            }
            //当RecyclerView停止滚动的时候，必须做的验证的一些操作,必须处于停止的状态
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ExposureHelper.checkExposure(view);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            DycRecyclerView view = viewRef.get();
            if(view == null) return ;
            int visibleChildCount = view.getChildCount();
            if (visibleChildCount > 0) {
                DycRecyclerView.RecyclerScrollEventListener scrollEventListener = view.getRecyclerScrollEventListener();
                if (scrollEventListener != null) {
                    scrollY += dy;
                    //大于0表示，正在向下滚动
                    if (dy < -3) {
                        if (!atTop) {// scroll up
                            scrollEventListener.onScrollUp();
                            atTop = true;
                        }

                    } else if(dy > 3) {// scroll down
                        if (atTop) {
                            scrollEventListener.onScrollDown();
                            atTop = false;
                        }

                    }
                }
                // This runs even without a listener, including on the zero-delta onScrolled that
                // RecyclerView sends after a layout.
                if (exposureReportPending) {
                    ExposureHelper.checkExposure(view);
                    exposureReportPending = false;
                }
            }
        }

        /**
         * True when the viewport bottom (extent plus offset) reaches the range; e.g. range 3000,
         * extent 1000, offset 2000 gives 3000 >= 3000.
         */
        public boolean isSlideToBottom(RecyclerView recyclerView) {
            if (recyclerView == null) return false;
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
                return true;
            return false;
        }

        /**
         * For a staggered grid, any span starting at position 0 counts; managers other than linear
         * or staggered never report the top.
         */
        private static boolean isFirstItemVisible(RecyclerView.LayoutManager layoutManager) {
            if (layoutManager instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] firstPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                for (int i = 0; i < staggeredGridLayoutManager.getSpanCount(); i++) {
                    if (firstPositions[i] == 0) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }

        /**
         * Same bottom-edge measure against half the range, integer-divided; e.g. range 3000,
         * extent 1000, offset 500 gives 1500 >= 1500, so true.
         */
        public boolean isSlideToHalf(RecyclerView recyclerView) {
            if (recyclerView == null) return false;
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() / 2)
                return true;
            return false;
        }
    }

    /**
     * Only one listener is kept; null turns off edge and direction events.
     */
    public void setOnRecyclerScrollEventListener(DycRecyclerView.RecyclerScrollEventListener scrollEventListener) {
        this.scrollEventListener = scrollEventListener;
    }

    public DycRecyclerView.RecyclerScrollEventListener getRecyclerScrollEventListener(){
        return this.scrollEventListener;
    }

    public interface RecyclerScrollEventListener {
        void onScrollUp();

        void onScrollDown();

        void onReachTop();

        void onReachBottom();

        void onScrollPastHalf();

        void onRecyclerScrollState(int state);
    }
}
