/*
 * A RecyclerView that turns raw scroll callbacks into higher-level events for one registered
 * RecyclerScrollEventListener. Direction changes are reported while scrolling. When scrolling
 * settles or a drag starts, it reports whether the list is at the top, past the middle or at the
 * bottom. A static nested scroll listener is added at construction and holds the view through a
 * SoftReference. Its scrollUp flag, set in onScrolled, decides which position checks run in
 * onScrollStateChanged.
 */
package com.youku.crazytogether.lobby.components.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.youku.laifeng.baseutil.utils.MyLog;

import java.lang.ref.SoftReference;

public class HomeRecyclerView extends RecyclerView {

    /**
     * Only one listener is held; setting another replaces it. While it is null, no events are
     * delivered, because every callback checks for it.
     */
    private RecyclerScrollEventListener listener;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    public HomeRecyclerView(Context context) {
        super(context);
        init();
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both constructors call this, so scroll tracking is active before any listener is set.
        addOnScrollListener(new HomeScrollListener(this));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        this.layoutManager = layout;
    }

    public void setOnRecyclerScrollEventListener(RecyclerScrollEventListener listener) {
        this.listener = listener;
    }

    public RecyclerScrollEventListener getRecyclerScrollEventListener() {
        return listener;
    }

    /**
     * If the soft reference has been cleared, both callbacks do nothing. scrollUp starts as true,
     * so a state change before any movement checks only for the top.
     */
    static class HomeScrollListener extends RecyclerView.OnScrollListener {
        SoftReference<HomeRecyclerView> recyclerViewRef;
        boolean scrollUp = true;
        int scrollY = 0;

        public HomeScrollListener(HomeRecyclerView recyclerView) {
            this.recyclerViewRef = new SoftReference<>(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            HomeRecyclerView mThis = recyclerViewRef.get();
            if (null != mThis) {
                RecyclerScrollEventListener listener = mThis.getRecyclerScrollEventListener();
                if (listener != null) {
                    listener.scrollStateChange(newState);
                }
                if (mThis.getChildCount() > 0) {
                    // The AbsListView constants are compared with RecyclerView states; their
                    // values 0 and 1 match RecyclerView's idle and dragging states.
                    if ((AbsListView.OnScrollListener.SCROLL_STATE_IDLE == newState || AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == newState) && listener != null) {
                        RecyclerView.LayoutManager layoutManager = mThis.getLayoutManager();
                        if (layoutManager != null) {
                            if (scrollUp) {
                                if (isFirstVisiablePosOnTop(layoutManager)) {
                                    listener.reachTop();
                                }
                            } else {
                                // After downward movement both checks run, so near the end one
                                // state change can fire reachMiddle and then reachBottom.
                                if (isSlideToMiddle(mThis)) {
                                    listener.reachMiddle();
                                }
                                if (isSlideToBottom(mThis)) {
                                    listener.reachBottom();
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            HomeRecyclerView mThis = recyclerViewRef.get();
            if (mThis != null && mThis.getChildCount() > 0) {
                RecyclerScrollEventListener listener = mThis.getRecyclerScrollEventListener();
                if (listener != null) {
                    scrollY += dy;

                    if (dy < -3) {
                        if (!scrollUp) {
                            listener.onScrollUp();
                            scrollUp = true;
                        }
                    } else if (dy > 3) {
                        if (scrollUp) {
                            listener.onScrollDown();
                            scrollUp = false;
                        }
                    }
                }
            }
        }

        /**
         * 判断是否滑到了底部
         *
         * @param recyclerView
         */
        public boolean isSlideToBottom(RecyclerView recyclerView) {
            // The bottom is reached when the visible extent plus the offset covers the whole
            // range. For example, extent 1000 plus offset 2000 is at least a range of 3000, which
            // gives true.
            boolean isReachBottom = false;
            if (recyclerView == null) {
                isReachBottom = false;
            } else {
                isReachBottom = recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange();
                if (isReachBottom)
                    MyLog.e("DDD", "----isReachBottom---");
            }

            return isReachBottom;
        }

        /**
         * 判断是否滑动至中间
         *
         * @param recyclerView
         */
        public boolean isSlideToMiddle(RecyclerView recyclerView) {
            // Compares the bottom of the visible window with half the range, using integer
            // division. Extent 1000 plus offset 500 against range 3000 gives 1500 >= 1500, which
            // is true. The check stays true all the way down, so every downward settle past the
            // halfway point reports it again.
            boolean isReachMiddle = false;
            if (recyclerView == null) {
                isReachMiddle = false;
            } else {
                isReachMiddle = recyclerView.computeVerticalScrollExtent()
                        + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange() / 2;
                if (isReachMiddle)
                    MyLog.e("DDD", "----isReachMiddle---");
            }
            return isReachMiddle;
        }

        /**
         * 判断第一个可见视图是否在View的最上面
         *
         * @param layoutManager
         */
        private static boolean isFirstVisiablePosOnTop(RecyclerView.LayoutManager layoutManager) {
            // GridLayoutManager is a LinearLayoutManager, so it takes the first branch. Any other
            // manager type is never at the top.
            boolean isAtTop = false;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                isAtTop = manager.findFirstCompletelyVisibleItemPosition() == 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                // Passing null lets the manager allocate an array with one entry per span. The
                // list is at the top if any span's first fully visible item is position 0.
                int[] ps = manager.findFirstCompletelyVisibleItemPositions(null);
                int spanCount = manager.getSpanCount();
                for (int i = 0; i < spanCount; i++) {
                    // if any CompletelyVisibleItemPosition is the top position
                    if (ps[i] == 0) {
                        isAtTop = true;
                        break;
                    }
                }
            }
            return isAtTop;

        }
    }

    public interface RecyclerScrollEventListener {
        /**
         * 滑动到顶部
         */
        void reachTop();

        /**
         * 滚动到底部
         */
        void reachBottom();

        /**
         * 滚动至中间
         */
        void reachMiddle();

        /**
         * 向上滚动
         */
        void onScrollUp();

        /**
         * 向下滚动
         */
        void onScrollDown();

        /**
         * 滚动状态改变
         */
        void scrollStateChange(int newState);
    }
}
