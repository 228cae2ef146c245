/*
 * Binds the rank-list screen's views into an ActorRankListActivity and clears them again. bind
 * looks up each id in the source through the Finder, casts the view to the field's type and stores
 * it on the target. The imageGrab and ll_ActorCommunity views also get a click listener that
 * forwards to the target's onBackBtnClick, which tells the two apart by view id. unbind nulls the
 * same fields so the target no longer holds the views, and bind must have run before the activity
 * reads any of these fields.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

/**
 * The type bound lets the field writes be checked at compile time, so every field assigned here
 * must be visible to this class from within the same package.
 */
public class ActorRankListActivity$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.ActorRankListActivity> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing from the layout;
        // the quoted text names the field in that failure message.
        view = finder.findRequiredView(source, R.id.id_toolbar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.id_toolbar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.anchorName, "field 'mAnchorName'");
        target.mAnchorName = finder.castView(view, R.id.anchorName, "field 'mAnchorName'");
        view = finder.findRequiredView(source, R.id.onlineNum, "field 'mOnlineNum'");
        target.mOnlineNum = finder.castView(view, R.id.onlineNum, "field 'mOnlineNum'");
        view = finder.findRequiredView(source, R.id.anchorInfo, "field 'mAnchorInfo'");
        target.mAnchorInfo = finder.castView(view, R.id.anchorInfo, "field 'mAnchorInfo'");
        // One view serves both a field and a click method, so its description names both.
        view = finder.findRequiredView(source, R.id.imageGrab, "field 'mImageGrab' and method 'onBackBtnClick'");
        target.mImageGrab = finder.castView(view, R.id.imageGrab, "field 'mImageGrab'");
        // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a
        // rapid double tap on the grab slot is reduced to one onBackBtnClick call.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onBackBtnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.leftGuardInstruction, "field 'mLeftGuardInstruction'");
        target.mLeftGuardInstruction = finder.castView(view, R.id.leftGuardInstruction, "field 'mLeftGuardInstruction'");
        view = finder.findRequiredView(source, R.id.leftGuardGrob, "field 'mLeftGuardGrob'");
        target.mLeftGuardGrob = finder.castView(view, R.id.leftGuardGrob, "field 'mLeftGuardGrob'");
        view = finder.findRequiredView(source, R.id.recyclerGuardList, "field 'mRecyclerGuardList'");
        target.mRecyclerGuardList = finder.castView(view, R.id.recyclerGuardList, "field 'mRecyclerGuardList'");
        view = finder.findRequiredView(source, R.id.pagerTabStrip, "field 'mPagerTabStrip'");
        target.mPagerTabStrip = finder.castView(view, R.id.pagerTabStrip, "field 'mPagerTabStrip'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
        // Shares onBackBtnClick with imageGrab; the switch on the view id in that method decides
        // between buying a guard and opening the community screen.
        view = finder.findRequiredView(source, R.id.ll_ActorCommunity, "field 'll_ActorCommunity' and method 'onBackBtnClick'");
        target.ll_ActorCommunity = finder.castView(view, R.id.ll_ActorCommunity, "field 'll_ActorCommunity'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onBackBtnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_count_star, "field 'tv_count_star'");
        target.tv_count_star = finder.castView(view, R.id.tv_count_star, "field 'tv_count_star'");
        view = finder.findRequiredView(source, R.id.stickRefreshView, "field 'mRefreshView'");
        target.mRefreshView = finder.castView(view, R.id.stickRefreshView, "field 'mRefreshView'");
        view = finder.findRequiredView(source, R.id.sticky_nav_layout, "field 'mStickyNavLayout'");
        target.mStickyNavLayout = finder.castView(view, R.id.sticky_nav_layout, "field 'mStickyNavLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the set of fields that bind filled; the click listeners stay attached to
        // the views themselves.
        target.mToolBar = null;
        target.mAnchorName = null;
        target.mOnlineNum = null;
        target.mAnchorInfo = null;
        target.mImageGrab = null;
        target.mLeftGuardInstruction = null;
        target.mLeftGuardGrob = null;
        target.mRecyclerGuardList = null;
        target.mPagerTabStrip = null;
        target.mViewPager = null;
        target.ll_ActorCommunity = null;
        target.tv_count_star = null;
        target.mRefreshView = null;
        target.mStickyNavLayout = null;
    }
}
