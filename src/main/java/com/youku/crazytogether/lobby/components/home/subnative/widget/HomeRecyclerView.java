/*
 * A RecyclerView that adds its own scroll listener when constructed and turns raw scroll callbacks
 * into higher-level events on an optional OnRecyclerScrollEventListener. onScrolled tracks the
 * scroll direction in the listener's scrollingUp flag. When scrolling goes idle or a drag starts,
 * onScrollStateChanged reads that flag to choose its check. Moving up, it tests for the top;
 * moving down, it tests for half-way and for the bottom. The listener reaches the view only
 * through a soft reference and looks up the receiver afresh on every callback, so it can be set or
 * replaced at any time.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import java.lang.ref.SoftReference;

public class HomeRecyclerView extends RecyclerView {

    /**
     * While this is null, no callback is made, because every path checks it first.
     */
    private OnRecyclerScrollEventListener scrollEventListener;
    private LayoutManager layoutManager;
    private Adapter adapter;

    public HomeRecyclerView(Context context) {
        super(context);
        init();
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        // Each constructor calls init once, so one listener is added per view.
        addOnScrollListener(new HomeScrollListener(this));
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

    public void setOnRecyclerScrollEventListener(OnRecyclerScrollEventListener onRecyclerScrollEventListener) {
        this.scrollEventListener = onRecyclerScrollEventListener;
    }

    public OnRecyclerScrollEventListener getRecyclerScrollEventListener(){
        return scrollEventListener;
    }

    public interface OnRecyclerScrollEventListener {
        /**
         * Has a default body so implementers may ignore it. It receives every state change, even
         * while the list has no children.
         */
        default void onScrollStateChanged(int newState) {
        }

        void onReachTop();

        void onReachMiddle();

        void onReachBottom();

        void onScrollUp();

        void onScrollDown();
    }

    public static class HomeScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Held softly; a callback does nothing once the reference has been cleared.
         */
        SoftReference<HomeRecyclerView> recyclerViewRef;
        /**
         * Starts true, so a drag or stop at the top before any movement reports onReachTop. The
         * first downward delta larger than 3 reports onScrollDown.
         */
        boolean scrollingUp = true;
        int scrollY = 0;

        public HomeScrollListener(HomeRecyclerView recyclerView) {
            recyclerViewRef = new SoftReference<HomeRecyclerView>(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            HomeRecyclerView view = recyclerViewRef.get();
            if (view != null) {
                OnRecyclerScrollEventListener scrollListener = view.getRecyclerScrollEventListener();
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(newState);
                }

                if (view.getChildCount() <= 0)
                    return;

                // SCROLL_STATE_SETTLING is skipped, so position checks run only when the list
                // comes to rest or a new drag begins.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (null == scrollListener) {
                        return;
                    }

                    LayoutManager layoutManager = view.getLayoutManager();
                    if (null == layoutManager) {
                        return;
                    }
                    // Scrolling up tests only the top. Scrolling down tests half-way and then the
                    // bottom, and both can fire in one call.
                    if (scrollingUp) {
                        if (isFirstItemVisible(layoutManager)) {
                            scrollListener.onReachTop();
                            return;
                        }
                    } else {
                        // Example: range 2000, extent 800 and offset 300 give 1100 >= 1000, so
                        // onReachMiddle fires; the bottom test needs 1100 >= 2000 and fails.
                        if (isNearBottom(view)) {
                            scrollListener.onReachMiddle();
                        }
                        if (isSlideToBottom(view)) {
                            scrollListener.onReachBottom();
                        }
                    }
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            HomeRecyclerView view = recyclerViewRef.get();
            if (view != null) {

                if (view.getChildCount() <= 0)
                    return;

                OnRecyclerScrollEventListener listener = view.getRecyclerScrollEventListener();

                if (null == listener) {
                    return;
                }

                scrollY += dy;
                // Direction only flips when the vertical delta exceeds a small threshold
                if (dy < -3) {
                    if (!scrollingUp) {
                        scrollingUp = true;
                        listener.onScrollUp();
                    }
                } else if (dy > 3) {
                    if (scrollingUp) {
                        scrollingUp = false;
                        listener.onScrollDown();
                    }
                }
            }
        }


        public boolean isSlideToBottom(RecyclerView recyclerView) {
            if (recyclerView == null) return false;
            // Example: extent 800 plus offset 1200 reaches range 2000 once the last pixel is
            // shown.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
                return true;
            return false;
        }

        private static boolean isFirstItemVisible(LayoutManager layoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so it takes this branch too. Position
            // 0 must be shown in full, not just in part.
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
                // Passing null lets the manager create an array with one entry per span. The
                // result is true if any span shows position 0 in full; any other layout manager
                // gives false.
                int[] firstPositions = lm.findFirstCompletelyVisibleItemPositions(null);
                for (int i = 0; i < lm.getSpanCount(); i++) {
                    if (firstPositions[i] == 0)
                        return true;
                }

            }
            return false;
        }


        public boolean isNearBottom(RecyclerView recyclerView) {
            if (recyclerView == null) return false;
            // Integer division halves the range, so the test passes once the bottom of the
            // viewport reaches the middle of the content.
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() / 2)
                return true;
            return false;
        }
    }
}
