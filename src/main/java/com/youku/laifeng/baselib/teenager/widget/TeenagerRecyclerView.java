/*
 * RecyclerView that installs an EdgeScrollListener on itself and keeps its own references to the
 * adapter, the layout manager and a ScrollEventListener. The scroll listener records the last
 * clear scroll direction from onScrolled deltas. When scrolling goes idle or starts dragging, it
 * checks whether the first item is fully visible if the last direction was up, or how far down the
 * content is if it was down. All of this is skipped while no ScrollEventListener is set or the
 * list has no children.
 */
package com.youku.laifeng.baselib.teenager.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.SoftReference;

public class TeenagerRecyclerView extends RecyclerView {
    private static transient IpChange $ipChange;

    private LayoutManager layoutManager;
    private Adapter adapter;
    private ScrollEventListener scrollEventListener;

    public TeenagerRecyclerView(Context context) {
        super(context);
        init();
    }

    public TeenagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "6160")) {
            $ipChange.ipc$dispatch("6160", new Object[]{this});
            return;
        }
        // The listener holds this view only through a SoftReference, so the listener alone never
        // keeps the view reachable.
        addOnScrollListener(new EdgeScrollListener(this));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (AndroidInstantRuntime.support($ipChange, "6162")) {
            $ipChange.ipc$dispatch("6162", new Object[]{this, adapter});
            return;
        }
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (AndroidInstantRuntime.support($ipChange, "6163")) {
            $ipChange.ipc$dispatch("6163", new Object[]{this, layout});
            return;
        }
        super.setLayoutManager(layout);
        layoutManager = layout;
    }

    public void setOnRecyclerScrollEventListener(ScrollEventListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "6164")) {
            $ipChange.ipc$dispatch("6164", new Object[]{this, listener});
            return;
        }
        this.scrollEventListener = listener;
    }

    public ScrollEventListener getRecyclerScrollEventListener() {
        if (AndroidInstantRuntime.support($ipChange, "6165")) {
            return (ScrollEventListener) $ipChange.ipc$dispatch("6165", new Object[]{this});
        }
        return scrollEventListener;
    }

    /**
     * The interface declares no methods; only its presence is checked, as a null test, before any
     * edge check runs.
     */
    public interface ScrollEventListener {

    }

    public static class EdgeScrollListener extends OnScrollListener {
        private static transient IpChange $ipChange;
        /**
         * Starts true, so until a clear downward scroll is seen, the first-item check is the one
         * that runs.
         */
        boolean scrollUp = true;
        /**
         * Running sum of every dy received while a listener is set and children exist; it is never
         * reset.
         */
        int scrollY = 0;
        SoftReference<TeenagerRecyclerView> viewRef;

        public EdgeScrollListener(TeenagerRecyclerView view) {
            viewRef = new SoftReference<>(view);
        }

        /**
         * Acts only for states 0 and 1, RecyclerView's SCROLL_STATE_IDLE and
         * SCROLL_STATE_DRAGGING, so the settling state (2) is ignored, as are calls with no
         * children or no listener.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (AndroidInstantRuntime.support($ipChange, "6015")) {
                $ipChange.ipc$dispatch("6015", new Object[]{this, recyclerView, newState});
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            // If the view has already been collected, nothing is done.
            TeenagerRecyclerView view = viewRef.get();
            if (view == null) {
                return;
            }
            ScrollEventListener listener = view.getRecyclerScrollEventListener();
            if (view.getChildCount() <= 0 || (newState != 0 && newState != 1) || listener == null) {
                return;
            }
            LayoutManager layoutManager = view.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            if (scrollUp) {
                if (isFirstItemVisible(layoutManager)) {
                    return;
                }
            } else {
                // When the last direction was down, the past-half check runs first, then the
                // bottom check.
                isPastHalf(view);
                isSlideToBottom(view);
            }
        }

        /**
         * The direction changes only when dy goes beyond 3 pixels either way. For example, dy = -5
         * sets scrollUp, dy = 5 clears it, and any dy from -3 to 3 keeps the previous value, so
         * small jitters don't flip it.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (AndroidInstantRuntime.support($ipChange, "6018")) {
                $ipChange.ipc$dispatch("6018", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            TeenagerRecyclerView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.getChildCount() <= 0) return;
            ScrollEventListener listener = view.getRecyclerScrollEventListener();
            if (listener == null) {
                return;
            }
            scrollY += dy;
            if (dy < -3) {
                if (!scrollUp) {
                    scrollUp = true;
                }
            } else if (dy > 3) {
                if (scrollUp) {
                    scrollUp = false;
                }
            }
        }

        /**
         * 判断列表是否划动到底部
         */
        public boolean isSlideToBottom(RecyclerView recyclerView) {
            if (AndroidInstantRuntime.support($ipChange, "6020")) {
                return (boolean) $ipChange.ipc$dispatch("6020", new Object[]{this, recyclerView});
            }
            if (recyclerView == null) return false;
            // Visible extent plus scroll offset is compared with the total range, all taken from
            // RecyclerView's vertical scroll computations. For example, extent 800, offset 1200
            // and range 2000 give 2000 >= 2000, so the result is true; a null view gives false.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                return true;
            }
            return false;
        }

        /**
         * 判断第一个项可见
         *
         * @param layoutManager layout管理器
         */
        private static boolean isFirstItemVisible(LayoutManager layoutManager) {
            if (AndroidInstantRuntime.support($ipChange, "6022")) {
                return (boolean) $ipChange.ipc$dispatch("6022", new Object[]{layoutManager});
            }
            final int firstVisibleItemPosition;


            // Only completely visible items count, so a partly shown item 0 does not.
            // LinearLayoutManager and its subclasses compare one position with 0, and when nothing
            // is fully visible they return RecyclerView.NO_POSITION (-1), which gives false. For
            // StaggeredGridLayoutManager the result is true if any span's first fully visible item
            // is position 0, and any other manager gives false.
            if (layoutManager instanceof LinearLayoutManager) {
                final LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                firstVisibleItemPosition = linearManager.findFirstCompletelyVisibleItemPosition();
                return firstVisibleItemPosition == 0;

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                final StaggeredGridLayoutManager staggeredGridManager = (StaggeredGridLayoutManager) layoutManager;
                final int[] firstVisibleItemPositions = staggeredGridManager.findFirstCompletelyVisibleItemPositions(null);
                for (int column = 0; column < staggeredGridManager.getSpanCount(); column++) {
                    if (firstVisibleItemPositions[column] == 0)
                        return true;
                }

                return false;

            } else {
                return false;
            }
        }

        /**
         * 判断列表是否划过一半
         */
        public boolean isPastHalf(RecyclerView recyclerView) {
            if (AndroidInstantRuntime.support($ipChange, "6026")) {
                return (boolean) $ipChange.ipc$dispatch("6026", new Object[]{this, recyclerView});
            }
            if (recyclerView == null) return false;
            // Uses the same sum as isSlideToBottom but compares it with half the range, using
            // integer division. For a range of 2001 the threshold is 1000, so an extent of 600
            // plus an offset of 400 already counts as past half.
            int position = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
            if (position >= recyclerView.computeVerticalScrollRange() / 2) {
                return true;
            }
            return false;
        }
    }
}
