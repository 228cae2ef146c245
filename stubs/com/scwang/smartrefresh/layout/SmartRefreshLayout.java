// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): a layout that holds a content
// view with an optional header above and footer below. Pulling the content down past the header's height
// (when it cannot scroll further up) starts a refresh; pulling it up past the footer's height (when it
// cannot scroll further down) starts a load-more; finishRefresh/finishLoadMore move it back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int DEFAULT_TRIGGER_DP = 60;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableOverScrollDrag = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private float dragRate = 0.5f;
    private float headerHeightDp;
    private float headerMaxDragRate = 2.5f;
    private float headerTriggerRate = 1f;
    private float footerHeightDp;
    private float footerTriggerRate = 1f;
    private ScrollBoundaryDecider scrollBoundaryDecider;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;

    private View headerView;
    private View footerView;
    private View contentView;
    private float spinner;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    // Whether the content may be dragged past its edge when neither refresh nor load-more applies.
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /**
     * Stored but never read in this stub, so reaching the end of the content never starts a
     * load-more on its own, as the library does when this is on.
     */
    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        headerHeightDp = dp;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderTriggerRate(float rate) {
        headerTriggerRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setFooterHeight(float dp) {
        footerHeightDp = dp;
        return this;
    }

    @Override
    public SmartRefreshLayout setFooterTriggerRate(float rate) {
        footerTriggerRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        scrollBoundaryDecider = decider;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return footerView instanceof RefreshFooter ? (RefreshFooter) footerView : null;
    }

    // Starts a refresh as if the user had pulled: the content moves down and the listener is called.
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Refreshing;
        animateSpinner(triggerHeight(headerView, headerHeightDp, headerTriggerRate));
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * The success flag is ignored: the footer finish callback always gets true, while the library
     * passes the given result on.
     */
    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMore) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                noMoreData = noMore;
                finishLoadMore();
            }
        }, Math.max(0, delayed));
        return this;
    }

    // Ends loading and stops further load-more pulls until the data is refreshed.
    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing || state == RefreshState.PullDownToRefresh) {
            state = RefreshState.None;
            noMoreData = false;
            animateSpinner(0);
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderFinish(headerView instanceof RefreshHeader ? (RefreshHeader) headerView : null, true);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading || state == RefreshState.PullUpToLoad) {
            state = RefreshState.None;
            animateSpinner(0);
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterFinish(getRefreshFooter(), true);
            }
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and footer are taken only by type in this stub; the library also accepts plain
        // views as header and footer by their place among three children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && headerView == null) {
                headerView = child;
            } else if (child instanceof RefreshFooter && footerView == null) {
                footerView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (contentView == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            contentView = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == contentView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
                contentHeight = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null && contentView.getVisibility() != GONE) {
            contentView.layout(0, 0, width, height);
        }
        if (headerView != null && headerView.getVisibility() != GONE) {
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null && footerView.getVisibility() != GONE) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
        applySpinner();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null || state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    dragging = true;
                    downY = ev.getY();
                } else if (dy < -touchSlop && canPullUp()) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    // Also reached when no child took the touch (an empty list, say): the pull then starts here.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null || state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                        dragging = true;
                        downY = ev.getY();
                    }
                    return true;
                }
                float pulled = (ev.getY() - downY) * dragRate;
                float maxDown = triggerHeight(headerView, headerHeightDp, 1f) * headerMaxDragRate;
                pulled = Math.max(-maxDown, Math.min(maxDown, pulled));
                if (pulled > 0 && !(enableRefresh || enableOverScrollDrag)) {
                    pulled = 0;
                }
                if (pulled < 0 && !(enableLoadMore || enableOverScrollDrag)) {
                    pulled = 0;
                }
                setSpinner(pulled);
                state = pulled > 0 ? RefreshState.PullDownToRefresh : pulled < 0 ? RefreshState.PullUpToLoad : RefreshState.None;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean canPullDown() {
        boolean atTop = scrollBoundaryDecider != null ? scrollBoundaryDecider.canRefresh(contentView) : !contentView.canScrollVertically(-1);
        return (enableRefresh || enableOverScrollDrag) && atTop;
    }

    private boolean canPullUp() {
        boolean atBottom = scrollBoundaryDecider != null ? scrollBoundaryDecider.canLoadMore(contentView) : !contentView.canScrollVertically(1);
        return ((enableLoadMore && !noMoreData) || enableOverScrollDrag) && atBottom;
    }

    private void release() {
        int headerTrigger = triggerHeight(headerView, headerHeightDp, headerTriggerRate);
        int footerTrigger = triggerHeight(footerView, footerHeightDp, footerTriggerRate);
        if (enableRefresh && spinner >= headerTrigger) {
            state = RefreshState.Refreshing;
            animateSpinner(headerTrigger);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (enableLoadMore && !noMoreData && spinner <= -footerTrigger) {
            state = RefreshState.Loading;
            animateSpinner(-footerTrigger);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            state = RefreshState.None;
            animateSpinner(0);
        }
    }

    // The pull distance that starts a refresh or load-more: the set height (dp), else the view's own
    // height, else a default, times the trigger rate.
    private int triggerHeight(View view, float heightDp, float rate) {
        float density = getResources().getDisplayMetrics().density;
        float height;
        if (heightDp > 0) {
            height = heightDp * density;
        } else if (view != null && view.getMeasuredHeight() > 0) {
            height = view.getMeasuredHeight();
        } else {
            // The same 60 dp fallback serves header and footer in this stub, where the library's
            // default header height is 100 dp and its footer height 60 dp.
            height = DEFAULT_TRIGGER_DP * density;
        }
        return (int) (height * rate);
    }

    private void animateSpinner(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(spinner, target);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setSpinner(float value) {
        spinner = value;
        applySpinner();
        notifyMoving();
    }

    /**
     * Only the translation is applied: the header and footer views get none of the RefreshHeader
     * and RefreshFooter callbacks, such as onMoving, onStartAnimator and onFinish, that the
     * library calls on them.
     */
    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }

    // The multi-purpose listener (dynamic feed pull view): refresh and load-more, plus every move and finish.
    private OnMultiPurposeListener multiPurposeListener;

    /**
     * Only onRefresh, onLoadMore and the moving and finish callbacks reach this listener in this
     * stub; the library also reports every state change and the release and start-animation events
     * to it.
     */
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // How long the content takes to move back, in milliseconds.
    private int reboundDuration = 250;

    public SmartRefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    // Ends the refresh after the given delay in milliseconds.
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, Math.max(0, delayed));
        return this;
    }

    private void notifyMoving() {
        if (multiPurposeListener == null) {
            return;
        }
        if (spinner >= 0) {
            int height = triggerHeight(headerView, headerHeightDp, 1f);
            multiPurposeListener.onHeaderMoving(headerView instanceof RefreshHeader ? (RefreshHeader) headerView : null,
                    dragging, spinner / height, (int) spinner, height, (int) (height * headerMaxDragRate));
        } else {
            int height = triggerHeight(footerView, footerHeightDp, 1f);
            multiPurposeListener.onFooterMoving(getRefreshFooter(), dragging, -spinner / height, (int) -spinner, height, (int) (height * headerMaxDragRate));
        }
    }
}
