/*
 * Wraps a GenericRefreshLayout around a TRecyclerView and turns the layout's pull and push
 * callbacks into dot-loading animations, drag notifications and a timed refresh tip. The layout
 * calls onRefresh or onLoadMore, which forward to the RefreshAndLoadMoreListener and start a
 * loader. The owner must then call refreshFinished or loadMoreFinished to stop that loader and end
 * the layout's busy state. In float style the refresh loader sits in an overlay placed by
 * configureFloatStyle instead of in the header. While any pull or push distance is positive, a
 * cover view is shown that consumes clicks and long clicks.
 */
package com.youku.laifeng.nodekits.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.uikit.feature.view.TRecyclerView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.LFFloatingPointLoadingView;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.listener.RefreshAndLoadMoreListener;
import com.youku.laifeng.nodekits.listener.RefreshLayoutDragListener;
import com.youku.laifeng.nodekits.util.LogUtil;

public class GenericPullToRefreshRecyclerView extends FrameLayout implements GenericRefreshLayout.PullRefreshListener,
        GenericRefreshLayout.PushLoadMoreListener {
    private GenericRefreshLayout refreshLayout;
    private TRecyclerView recyclerView;
    private FrameLayout floatHeaderLayout;
    private LFFloatingPointLoadingView floatLoadingView;
    private LFFloatingPointLoadingView headerLoadingView;
    private LFFloatingPointLoadingView footerLoadingView;
    private View prohibitGestureView;
    private TextView refreshTipView;

    private boolean floatStyle;
    /**
     * Base translation for the float loader, set by configureFloatStyle as 20dp minus the header
     * height; onPullDistance adds the pull distance to it so the loader follows the finger.
     */
    private int floatLoadingOffset;

    private RefreshAndLoadMoreListener refreshListener;
    private RefreshLayoutDragListener dragListener;

    /**
     * Wall-clock milliseconds of the latest refresh or load-more start, written by onRefresh and
     * onLoadMore.
     */
    private long mStartTime;


    public GenericPullToRefreshRecyclerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GenericPullToRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GenericPullToRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, looks up its children and registers this object as both
     * pull and push listener. createHeaderView and createFooterView must run here, because the
     * callbacks and configureFloatStyle use the loaders they store.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_generic_pull_to_refresh_recyclerview, this);

        refreshLayout = (GenericRefreshLayout) findViewById(R.id.lf_generic_refresh_layout);
        recyclerView = (TRecyclerView) findViewById(R.id.lf_generic_recyclerview);
        floatHeaderLayout = (FrameLayout) findViewById(R.id.lf_generic_float_refresh_view_layout);
        floatLoadingView = (LFFloatingPointLoadingView) findViewById(R.id.lf_generic_float_refresh_view);
        refreshTipView = (TextView) findViewById(R.id.lf_generic_float_refresh_tip);
        prohibitGestureView = findViewById(R.id.lf_generic_prohibit_gesture_operation);

        refreshLayout.setHeaderViewBackgroundColor(0);
        refreshLayout.setHeaderView(createHeaderView());
        refreshLayout.setFooterView(createFooterView());
        refreshLayout.setOnPullRefreshListener(this);
        refreshLayout.setOnPushLoadMoreListener(this);

        // The float loader starts stopped; onRefresh starts it only in float style.
        floatLoadingView.stop();

        // The cover view takes clicks, and its long-click handler returns true to consume them, so
        // items under it don't react while the list is dragged.
        prohibitGestureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logw("GenericPullToRefreshRecyclerView", "FloatHeaderView -> onClick");
            }
        });
        prohibitGestureView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.logw("GenericPullToRefreshRecyclerView", "FloatHeaderView -> onLongClick");
                return true;
            }
        });
    }

    /**
     * The light style uses black text on one tip background and the dark style uses white text on
     * another; the call does nothing if the tip view was not found.
     */
    public void setRefreshTipStyle(boolean isLight) {
        if (refreshTipView == null) {
            return;
        }
        if (isLight) {
            refreshTipView.setTextColor(Color.BLACK);
            refreshTipView.setBackgroundResource(R.drawable.lf_refresh_tiptitie_view_background);
        } else {
            refreshTipView.setTextColor(Color.WHITE);
            refreshTipView.setBackgroundResource(R.drawable.lf_generic_float_refresh_tip_bg);
        }
    }

    /**
     * The header and footer inflate the same layout separately, so each keeps its own loader
     * instance.
     */
    private View createHeaderView() {
        View view = inflate(getContext(), R.layout.lf_generic_refresh_view, null);
        headerLoadingView = (LFFloatingPointLoadingView) view.findViewById(R.id.lf_generic_refresh_loading_view);
        headerLoadingView.stop();
        return view;
    }

    private View createFooterView() {
        View view = inflate(getContext(), R.layout.lf_generic_refresh_view, null);
        footerLoadingView = (LFFloatingPointLoadingView) view.findViewById(R.id.lf_generic_refresh_loading_view);
        footerLoadingView.stop();
        return view;
    }

    /**
     * Called by GenericRefreshLayout when a refresh begins. It notifies the listener first, then
     * starts the loader that matches the current style.
     */
    @Override
    public void onRefresh() {
        LogUtil.logi("GenericPullToRefreshRecyclerView", "onRefresh");
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        if (floatStyle) {
            floatLoadingView.start();
        } else {
            headerLoadingView.start();
        }
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Pull distances reach the drag listener unchanged and only when zero or more, while
     * onPushDistance negates its distance. For example, a pull of 30 gives onDrag(30) and a push
     * of 30 gives onDrag(-30).
     */
    @Override
    public void onPullDistance(int distance) {
        LogUtil.logi("GenericPullToRefreshRecyclerView", "onPullDistance: " + distance);
        if (floatStyle) {
            // In float style the overlay is shown only while the list is pulled, and the loader
            // moves from floatLoadingOffset by the pull distance.
            floatHeaderLayout.setVisibility(distance > 0 ? VISIBLE : GONE);
            floatLoadingView.setTranslationY(floatLoadingOffset + distance);
        }
        if (dragListener != null && distance >= 0) {
            dragListener.onDrag(distance);
        }
        prohibitGestureView.setVisibility(distance > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onPullEnabledChanged(boolean enabled) {
        LogUtil.logi("GenericPullToRefreshRecyclerView", "onPullEnable: " + enabled);
    }

    @Override
    public void onLoadMore() {
        LogUtil.logi("GenericPullToRefreshRecyclerView", "onLoadMore");
        footerLoadingView.start();
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPushDistance(int distance) {
        LogUtil.logi("GenericPullToRefreshRecyclerView", "onPushDistance: " + distance);

        if (dragListener != null) {
            dragListener.onDrag(-distance);
        }
        prohibitGestureView.setVisibility(distance > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onPushEnabledChanged(boolean enabled) {
        LogUtil.logi("GenericPullToRefreshRecyclerView", "onPushEnable: " + enabled);
    }

    public TRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setTargetScrollWithLayout(boolean scroll) {
        refreshLayout.setTargetScrollWithLayout(scroll);
    }

    /**
     * headerViewHeight is in pixels. For example, at 3x density with a 150px header, the offset is
     * 60 - 150 = -90 and the overlay's top margin is 150; in float style the tip's top margin is
     * 210.
     */
    public void configureFloatStyle(boolean floatStyle, int headerViewHeight) {
        this.floatStyle = floatStyle;
        this.floatLoadingOffset = UIUtil.dip2px(20) - headerViewHeight;
        headerLoadingView.setVisibility(floatStyle ? GONE : VISIBLE);

        FrameLayout.LayoutParams floatLayoutParams = (FrameLayout.LayoutParams) floatHeaderLayout.getLayoutParams();
        floatLayoutParams.topMargin = headerViewHeight;

        floatLoadingView.setTranslationY(floatLoadingOffset);

        if (floatStyle) {
            FrameLayout.LayoutParams tipLayoutParams = (LayoutParams) refreshTipView.getLayoutParams();
            tipLayoutParams.topMargin = headerViewHeight + UIUtil.dip2px(20);
        }
    }

    /**
     * Stops and resets the loader used by the current style and clears the refreshing state. It
     * then shows the tip and posts a runnable that hides it after 2000 ms, and finally tells the
     * drag listener.
     */
    public void refreshFinished() {
        LogUtil.logw("GenericPullToRefreshRecyclerView", "refreshFinished");
        prohibitGestureView.setVisibility(GONE);
        if (floatStyle) {
            floatLoadingView.stop();
            floatLoadingView.resetIndex();
        } else {
            headerLoadingView.stop();
            headerLoadingView.resetIndex();
        }
        refreshLayout.setRefreshing(false);

        refreshTipView.setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTipView.setVisibility(GONE);
            }
        }, 2000);

        if (dragListener != null) {
            dragListener.onRefreshFinished();
        }
    }

    /**
     * Does the same for the footer loader and the load-more state, but shows no tip and makes no
     * drag-listener call.
     */
    public void loadMoreFinished() {
        LogUtil.logw("GenericPullToRefreshRecyclerView", "loadMoreFinished");
        prohibitGestureView.setVisibility(GONE);
        footerLoadingView.stop();
        footerLoadingView.resetIndex();
        refreshLayout.setLoadMore(false);
    }

    /**
     * May be null; every callback checks for null before using it.
     */
    public void setOnRefreshAndLoadMoreListener(RefreshAndLoadMoreListener listener) {
        this.refreshListener = listener;
    }

    public void setOnRefreshLayoutDragListener(RefreshLayoutDragListener listener) {
        this.dragListener = listener;
    }
}
