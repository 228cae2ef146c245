/*
 * RecyclerView that asks a listener for more items once an upward pull nears the end of the list.
 * dispatchTouchEvent records the raw Y at down and on each move, and checks at finger-up. The
 * scroll listener checks again when scrolling goes idle, and also reports reaching the last item.
 * Both paths need a listener, at least a touch-slop upward pull, and a last visible position
 * within preLoadCount of the item count.
 */
package com.youku.laifeng.cms;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.youku.arch.v2.view.OneRecyclerView;

public class PreLoadMoreRecyclerView extends OneRecyclerView {

    private final String TAG = "ChannelLoadMore";

    /**
     * With 50 items, loading is requested once the last visible position reaches 30.
     */
    private final int preLoadCount = 20;



    /**
     * Raw screen Y values from the current or last gesture; the idle-scroll check reuses them
     * after the finger is lifted.
     */
    private int touchDownY;
    private int currentTouchY;
    private int mTouchSlop;

    /**
     * Set during a long enough upward move and cleared on ACTION_UP.
     */
    private boolean pullingToLoad = false;


    /**
     * 上拉加载更多的回调接口
     */
    private OnLoadMoreListener loadMoreListener = null;

    public PreLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PreLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLayoutManager = this.getLayoutManager();

        addOnScrollListener(mScrollListener);

    }

    RecyclerView.LayoutManager mLayoutManager = null;

    //监听滑动
    RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 当屏幕停止滚动，加载更多
            if (newState != RecyclerView.SCROLL_STATE_IDLE || loadMoreListener == null) return;
            int lastVisiblePosiotion = getLastVisiblePosition();

            // 需要 adapter 非空且上拉距离足够
            if (recyclerView.getAdapter() == null) return;
            if (!isPulledEnough()) return;
            // This can call onLoadMore a second time for a gesture whose ACTION_UP already
            // triggered it.
            checkLoadMore();

            // 到底了
            if (lastVisiblePosiotion == recyclerView.getAdapter().getItemCount() - 1) {
                if (loadMoreListener != null) {
                    loadMoreListener.onReachedEnd(lastVisiblePosiotion);
                }
            }

        }

    };

    private void checkLoadMore() {
        if (loadMoreListener != null) {
            int itemCount = getAdapter() != null ? getAdapter().getItemCount() : 0;

            int lastVisiblePosiotion = getLastVisiblePosition();

            // With no adapter, itemCount is 0 and the threshold is -20, so any position, even 0,
            // triggers onLoadMore.
            if (lastVisiblePosiotion >= itemCount - preLoadCount) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    private int getLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = this.getLayoutManager();
        // Stays 0 for layout managers that are not LinearLayoutManager, so such lists count as
        // showing position 0.
        int mLastChildPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            mLastChildPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return mLastChildPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (loadMoreListener != null) {
                    currentTouchY = (int) e.getRawY();
                    // Touch positions update only while a listener is set, so touchDownY may be
                    // newer than currentTouchY.
                    if (!pullingToLoad && isPulledEnough()) {

                        pullingToLoad = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (loadMoreListener != null) {
                    // 上拉距离足够时检查是否需要加载更多
                    if (isPulledEnough()) {
                        checkLoadMore();
                    }
                }
                pullingToLoad = false;
                break;

        }
        boolean handleResult = false;
        // An exception in normal dispatch is printed and the event is reported as not handled.
        try {
            handleResult = super.dispatchTouchEvent(e);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return handleResult;
    }

    /***
     * 判断是否往上拉足以弹出loadMore
     */
    private boolean isPulledEnough() {
        // The result is positive when the finger moved up. For example, down at 800 and last move
        // at 770 with slop 24 gives 30 ≥ 24, which counts as pulled.
        return (touchDownY - currentTouchY) >= mTouchSlop;
    }

    /**
     * 设置滚动到底的监听事件
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;

    }

    /**
     * 上拉加载更多的监听接口
     */
    public interface OnLoadMoreListener {
        void onReachedEnd(int lastVisiblePosition);

        void onLoadMore();
    }

}
