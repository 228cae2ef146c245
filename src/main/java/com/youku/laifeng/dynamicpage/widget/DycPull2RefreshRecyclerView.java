/*
 * Wraps a SmartRefreshLayout holding a DycRecyclerView, a floating-dot loading view and a refresh
 * tip, all inflated from one layout. Pull-down refresh is enabled, while load-more and over-scroll
 * drag are disabled. A multi-purpose listener vibrates once when the header is fully pulled and
 * re-arms afterwards. Callers reach the inner views through the getters and call
 * finishRefreshAnimation when a refresh completes. That call hides the dots, fades the tip in and
 * out, closes the header and finally shows the dots again for the next pull.
 */
package com.youku.laifeng.dynamicpage.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.LFFloatingPointLoadingView;
import com.youku.laifeng.baseutil.widget.LFRefreshTipTitleView;
import com.youku.laifeng.dynamicpage.R;

public class DycPull2RefreshRecyclerView extends FrameLayout {

    private View root = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    private DycRecyclerView recyclerView = null;
    private LFFloatingPointLoadingView loadingView;
    private LFRefreshTipTitleView tipTitleView;
    /**
     * Set false after one vibration so a single drag past the trigger point vibrates only once;
     * onHeaderFinish or onFooterMoving set it back.
     */
    private boolean canVibrate = true;

    /**
     * Last step of the tip sequence: restores the pull-ready state with the tip invisible and the
     * dots visible. It is posted on tipTitleView and removed in onDetachedFromWindow.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipTitleView != null) {
                tipTitleView.setVisibility(INVISIBLE);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    public DycPull2RefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public DycPull2RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DycPull2RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // All constructors call this, and the root check turns a repeat call into a no-op instead
        // of a second inflation.
        if (root != null) {
            return;
        }
        root = LayoutInflater.from(context).inflate(R.layout.lf_dyc_view_pull2refresh_recyclerview_layout, this, true);
        smartRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.lf_dyc_pull_to_refresh_recyclerview_smart_refresh_layout);
        recyclerView = (DycRecyclerView) root.findViewById(R.id.lf_dyc_pull2refresh_recyclerview_recycler_view);
        loadingView = (LFFloatingPointLoadingView) root.findViewById(R.id.lf_dyc_float_point_loading_view);
        tipTitleView = (LFRefreshTipTitleView) root.findViewById(R.id.lf_dyc_refresh_tiptitle);

        loadingView.stop();
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        smartRefreshLayout.setEnableRefresh(true);

        setupRefreshListener();
    }

    private void setupRefreshListener() {
        // Only onHeaderFinish, onHeaderMoving and onFooterMoving do work here; the other callbacks
        // are empty.
        smartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderFinish(RefreshHeader refreshHeader, boolean isDragging) {
                canVibrate = true;
            }

            @Override
            public void onHeaderReleased(RefreshHeader refreshHeader, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader refreshHeader, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // percent is the header offset relative to its height, so 1 means fully pulled,
                // e.g. 120 px of a 120 px header; canVibrate then blocks repeats while the drag
                // continues.
                if (percent >= 1 && canVibrate) {
                    //让手机震动50ms
                    Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vib.vibrate(50);
                    canVibrate = false;
                }
            }

            @Override
            public void onFooterFinish(RefreshFooter refreshFooter, boolean isDragging) {

            }

            @Override
            public void onFooterReleased(RefreshFooter refreshFooter, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter refreshFooter, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // Any footer movement re-arms the vibration too.
                canVibrate = true;
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public DycRecyclerView getRefreshableView() {
        return recyclerView;
    }

    public LFFloatingPointLoadingView getLfFloatingPointLoadingView() {
        return loadingView;
    }

    public LFRefreshTipTitleView getLFRefreshTipTitleView() {
        return tipTitleView;
    }

    /**
     * Both views are used without null checks, relying on initView having found them. The tip is
     * made visible first so animateTipIn can fade it from alpha 0 to 1.
     */
    public void finishRefreshAnimation() {
        loadingView.setVisibility(INVISIBLE);
        loadingView.stop();
        //动画停止后重置浮点的位置
        loadingView.resetIndex();
        tipTitleView.setVisibility(VISIBLE);
        animateTipIn();
    }

    /**
     * Timeline: the tip fades in over 800 ms. When that ends, finishRefresh(300) is called on the refresh
     * layout and the tip fades out over 450 ms. 600 ms after that end, hideTipRunnable hides the
     * tip and shows the loading view.
     */
    private void animateTipIn() {
        ObjectAnimator tipAnim = ObjectAnimator.ofFloat(tipTitleView, "alpha", 0f, 1f);
        AnimatorSet tipAnimatorSet = new AnimatorSet();
        tipAnimatorSet.playTogether(tipAnim);
        tipAnimatorSet.setDuration(800);
        tipAnimatorSet.start();
        // The listener is added right after start() and still gets the end callback, because the
        // animation ends on a later frame.
        tipAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.d("DycPull2RefreshRecycler", "onAnimationEnd---Adapter");
                if (smartRefreshLayout != null) {
                    // Closes the header after a 300 ms delay, so it retracts while the tip fades
                    // out.
                    smartRefreshLayout.finishRefresh(300);
                }
                if (tipTitleView != null) {
                    ObjectAnimator disMissTipAnim = ObjectAnimator.ofFloat(tipTitleView, "alpha", 1f, 0f);
                    disMissTipAnim.setDuration(450);
                    disMissTipAnim.start();
                    // The 600 ms delay outlasts the 450 ms fade, so the tip reaches alpha 0 before
                    // it is made invisible and the dots return.
                    tipTitleView.postDelayed(hideTipRunnable,600);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tipTitleView != null) {
            tipTitleView.setVisibility(INVISIBLE);
            tipTitleView.removeCallbacks(hideTipRunnable);
        }
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
    }


}
