/*
 * A RecyclerView that reports scroll milestones to one registered RecyclerScrollEventListener.
 * Construction attaches a nested HomeScrollListener, which holds the view only through a
 * SoftReference and looks up the listener on every callback, so the listener can be set, replaced
 * or cleared at any time. onScrolled records the last clear scroll direction in scrollUp.
 * onScrollStateChanged then uses that flag to decide whether to test for the top, or for the
 * middle and bottom, when scrolling stops or a drag begins.
 */
package com.youku.crazytogether.lobby.components.home.subweex.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import java.lang.ref.SoftReference;

public class HomeRecyclerView extends RecyclerView {

    private Adapter adapter;
    private LayoutManager layoutManager;
    private RecyclerScrollEventListener listener;

    public HomeRecyclerView(Context context) {
        super(context);
        init();
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so each instance gets one HomeScrollListener bound to itself.
     */
    private void init() {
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

    /**
     * The scroll listener does not keep its own copy of the listener; it asks for it on each
     * event, so a later call here takes effect on the next callback.
     */
    public void setOnRecyclerScrollEventListener(RecyclerScrollEventListener listener) {
        this.listener = listener;
    }

    public RecyclerScrollEventListener getRecyclerScrollEventListener() {
        return this.listener;
    }

    public interface RecyclerScrollEventListener {
        void reachTop();

        void reachMiddle();

        void reachBottom();

        void scrollStateChange(int newState);

        void onScrollUp();

        void onScrollDown();

    }

    /**
     * Holds the direction state shared by its two callbacks: onScrolled updates scrollUp and
     * onScrollStateChanged reads it. It starts as true, so before any downward motion a stop is
     * checked against the top.
     */
    static class HomeScrollListener extends OnScrollListener {

        boolean scrollUp = true;
        int scrollY = 0;

        SoftReference<HomeRecyclerView> recyclerViewRef;

        public HomeScrollListener(HomeRecyclerView view) {
            recyclerViewRef = new SoftReference<>(view);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The SoftReference may have been cleared, in which case the event is dropped.
            HomeRecyclerView view = recyclerViewRef.get();
            if (view != null){
                RecyclerScrollEventListener listener = view.getRecyclerScrollEventListener();
                // Every state change is forwarded, before the empty-list and state filters below
                // are applied.
                if (listener != null) listener.scrollStateChange(newState);
                if (view.getChildCount() <= 0) return;
                // Only idle and dragging trigger position checks, and any other state returns
                // here. Which check runs depends on the direction last seen by onScrolled.
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        && newState != RecyclerView.SCROLL_STATE_DRAGGING ){
                    return;
                }else {
                    if (view.getLayoutManager() != null && listener != null) {
                        LayoutManager layoutManager = view.getLayoutManager();
                        if (scrollUp) {
                            if (isFirstVisiablePosOnTop(layoutManager)) listener.reachTop();
                        }else {
                            // Both checks can fire on the same stop: at the end of the list the
                            // middle test also passes, because half the range is below the full
                            // range.
                            if (isSlideToMiddle(view)) listener.reachMiddle();
                            if (isSlideToBottom(view))  listener.reachBottom();
                        }

                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            HomeRecyclerView view = recyclerViewRef.get();
            if (view != null){
                if (view.getChildCount() <= 0) return;
                RecyclerScrollEventListener listener = view.getRecyclerScrollEventListener();
                if (listener != null){
                    scrollY += dy;
                    // Movements of 3 pixels or less either way are ignored. Each callback fires
                    // only when the direction flips, so a long scroll toward the start calls
                    // onScrollUp once. Negative dy means the content moved toward its start.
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
         * True when the bottom of the viewport has reached the end of the content: with range 3000
         * and extent 1000, an offset of 2000 gives 3000 >= 3000.
         */
        public boolean isSlideToBottom(RecyclerView recyclerView) {
            if (recyclerView == null) return false;
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= recyclerView.computeVerticalScrollRange()) return true;
            return false;
        }

        /**
         * Same sum as isSlideToBottom, but compared with half the range using integer division.
         * With range 3000 and extent 1000, an offset of 500 already gives 1500 >= 1500, so this
         * holds once the viewport's bottom edge has passed the content's midpoint.
         */
        public boolean isSlideToMiddle(RecyclerView recyclerView) {
            if (recyclerView == null) return false;
            if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                    >= recyclerView.computeVerticalScrollRange() / 2) return true;
            return false;
        }

        /**
         * LinearLayoutManager, which GridLayoutManager extends, needs item 0 fully visible. For
         * StaggeredGridLayoutManager it is enough that any span's first fully visible item is 0.
         * Any other layout manager yields false.
         */
        private static boolean isFirstVisiablePosOnTop(LayoutManager layoutManager) {
            boolean result = false;

            if (layoutManager instanceof LinearLayoutManager) {
                result = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(into);
                for (int position : into) {
                    if (position == 0) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        }
    }
}
