/*
 * Wraps RecyclerView so that scroll activity becomes higher-level callbacks on one optional
 * RecyclerScrollEventListener. The constructor registers a RecyclerScrollListener that holds the
 * view through a soft reference. onScrolled tracks direction from each dy and reports only changes
 * of direction. onScrollStateChanged forwards every state change, then on IDLE or DRAGGING uses
 * the last direction to test for the top (moving up) or for half and bottom (moving down).
 */
package com.youku.laifeng.makingfriends.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import java.lang.ref.SoftReference;

public class MFRecyclerView extends RecyclerView {

    private Adapter adapter;
    private LayoutManager layoutManager;

    public MFRecyclerView(Context context) {
        super(context);
        init();
    }

    public MFRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        addOnScrollListener(new RecyclerScrollListener(this));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        this.layoutManager = layout;
    }


    /**
     * 滚动监听, 将滚动事件分发给 RecyclerScrollEventListener
     */
    public static class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Soft reference, so this listener does not by itself keep the view reachable; once it is
         * cleared, every callback returns at once.
         */
        SoftReference<MFRecyclerView> viewRef;
        /**
         * Direction of the last reported movement. It starts as up, so the first downward movement
         * past the threshold is reported but a first upward one is not.
         */
        boolean scrollingUp = true;
        int scrollY = 0;

        public RecyclerScrollListener(MFRecyclerView recyclerView) {
            viewRef = new SoftReference<>(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            MFRecyclerView ref = viewRef.get();
            if (ref == null) return;
            RecyclerScrollEventListener listener = ref.getRecyclerScrollEventListener();
            // Forwarded before the empty-list and state checks, so the listener sees every state
            // change even when the list has no children.
            if (listener != null) listener.onScrollStateChange(newState);

            if (ref.getChildCount() <= 0) return;
            // Position checks run only on IDLE or DRAGGING, so a fling in SETTLING is checked only
            // once it stops and reaches IDLE.
            if (newState != RecyclerView.SCROLL_STATE_IDLE
                    && newState != RecyclerView.SCROLL_STATE_DRAGGING) return;
            if (listener == null) return;

            LayoutManager manager = ref.getLayoutManager();
            if (manager == null) return;
            // Moving up, only the top is tested; moving down, half and bottom are tested
            // independently, and both can fire in the same call.
            if (scrollingUp) {
                if (isFirstItemVisible(manager)) {
                    listener.onScrollToTop();
                }
            } else {
                if (isPastHalf(ref)) {
                    listener.onScrollPastHalf();
                }
                if (isSlideToBottom(ref)) {
                    listener.onScrollToBottom();
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            MFRecyclerView ref = viewRef.get();
            if (ref == null) return;
            if (ref.getChildCount() <= 0) return;
            RecyclerScrollEventListener listener = ref.getRecyclerScrollEventListener();
            if (listener == null) return;

            scrollY += dy;
            // A threshold of 3 ignores small jitters. dy of -5 after downward motion reports
            // upward and sets the flag; dy of 2 changes nothing; repeated dy of 10 reports
            // downward only once.
            if (dy < -3) {
                if (!scrollingUp) {
                    listener.onScrollUpward();
                    scrollingUp = true;
                }
            } else if (dy > 3) {
                if (!scrollingUp) {
                    return;
                }
                listener.onScrollDownward();
                scrollingUp = false;
            }
        }

        /**
         * 判断是否滚动到底部
         */
        public boolean isSlideToBottom(RecyclerView recyclerView) {
            if (recyclerView == null) return false;
            // True when the end of the visible window reaches the scroll range, e.g. extent 1000
            // plus offset 2000 against range 3000. Content shorter than the view also counts,
            // since offset 0 plus extent equals range.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= recyclerView.computeVerticalScrollRange())
                return true;
            return false;
        }


        /**
         * 判断RecyclerView第一个Item是否完全展示
         */
        private static boolean isFirstItemVisible(LayoutManager layoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids take this branch. -1 comes
            // back when no item is fully visible, which counts as not at the top.
            if (layoutManager instanceof LinearLayoutManager) {
                final int firstVisibleItemPosition =
                        ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();

                // 第一个条目完全显示出来了
                return firstVisibleItemPosition == 0;

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                final StaggeredGridLayoutManager staggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) layoutManager;
                // Passing null makes the manager allocate an array with one entry per span; the
                // top is reached when any span's first fully visible item is position 0.
                final int[] into = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                for (int i = 0; i < staggeredGridLayoutManager.getSpanCount(); i++) {
                    if (into[i] == 0) {
                        return true;
                    }
                }
            } else {
                return false;
            }
            return false;
        }

        /**
         * 是否滚到了列表的一半
         */
        public boolean isPastHalf(RecyclerView recyclerView) {
            if (recyclerView == null) return false;
            // Compares the end of the visible window, not its start, with half the range using
            // integer division. Range 3000 gives 1500, so extent 1000 plus offset 500 already
            // counts as past half.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= (recyclerView.computeVerticalScrollRange() / 2))
                return true;
            return false;
        }
    }

    public interface RecyclerScrollEventListener {
        /**
         * 滑动到顶部了
         */
        void onScrollToTop();

        /**
         * 滑动到底部
         */
        void onScrollToBottom();

        /**
         * 向上滚动
         */
        void onScrollUpward();

        /**
         * 向下滚动
         */
        void onScrollDownward();

        /**
         * 滚到了一半
         */
        void onScrollPastHalf();

        /**
         * 滚动状态发生变化时触发
         */
        void onScrollStateChange(int newState);
    }

    private RecyclerScrollEventListener recyclerScrollEventListener;

    public void setOnRecyclerScrollEventListener(RecyclerScrollEventListener l) {
        recyclerScrollEventListener = l;
    }

    public RecyclerScrollEventListener getRecyclerScrollEventListener() {
        return recyclerScrollEventListener;
    }
}
