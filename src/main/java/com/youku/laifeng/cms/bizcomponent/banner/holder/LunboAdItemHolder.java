/*
 * Holds a carousel ad slot: an ad view supplied from outside is placed into the item's own
 * ViewGroup, sized to the screen width less a margin and a 53:176 height-to-width ratio. initView
 * computes the first size at construction, and each refreshData recomputes it and re-parents the
 * ad view, so setAdView must come before refreshData for anything to appear.
 */
package com.youku.laifeng.cms.bizcomponent.banner.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.utils.DimenUtils;

/**
 * 轮播广告条目的holder，负责放置广告布局
 */
public class LunboAdItemHolder extends VBaseHolder<ItemValueHolder> {
    private static final String TAG = "LunboAdItemHolder";
    private static final int D_WIDTH = 176; //高宽比53：176
    private static final int D_HEIGHT = 53;

    private Context mContext;
    protected View adView;
    private ViewGroup parentView;
    private int width;
    private int height;

    public LunboAdItemHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Detaches the view from its current parent, if any, because addView fails on a view that
     * already has a parent.
     */
    protected void removeSelf(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup )parent).removeView(view);
            }
        }
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void initView() {
        mContext = itemView.getContext();
        // The item view must be a ViewGroup, or this cast fails.
        parentView = (ViewGroup) itemView;
        width = mContext.getResources().getDisplayMetrics().widthPixels - DimenUtils.getDimensionPixelSize(itemView.getContext(), R.dimen.dim_7);
        // Integer division: an available width of 1050 px gives 1050 * 53 / 176 = 316 px.
        height = width * D_HEIGHT / D_WIDTH;
    }

    @Override
    public void refreshData() {
        int newW = mContext.getResources().getDisplayMetrics().widthPixels - DimenUtils.getDimensionPixelSize(itemView.getContext(), R.dimen.dim_7);
        // The size is recomputed only when the available width differs from the last computed one.
        if (newW != width) {
            width = newW;
            height = width * D_HEIGHT / D_WIDTH;
        }
        // With no ad view set, the existing children are left as they are.
        if (adView != null) {

            ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;

                // Old children are cleared first, then the ad view is pulled from any other
                // parent, and only then attached here.
                parentView.removeAllViews();
                removeSelf(adView);
                parentView.addView(adView,layoutParams);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                parentView.removeAllViews();
                removeSelf(adView);
                parentView.addView(adView, params);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRecycled() {

    }
}
