/*
 * Connects the ActorWeekAdapter row holder to its layout. bind looks up five view ids in the
 * source view, casts each to its holder field's type and stores it. unbind sets the same five
 * fields back to null. Each id must exist in the row layout, as findRequiredView throws otherwise.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class ActorWeekAdapter$ViewHolder$$ViewBinder<T extends ActorWeekAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootWeek, "field 'mRootWeak'");
    // mRootWeak is declared as a plain View, so no cast is applied.
    target.mRootWeak = view;
    view = finder.findRequiredView(source, R.id.rankingText, "field 'mRankingText'");
    target.mRankingText = finder.castView(view, R.id.rankingText, "field 'mRankingText'");
    view = finder.findRequiredView(source, R.id.anchorIcon, "field 'mAnchorIcon'");
    target.mAnchorIcon = finder.castView(view, R.id.anchorIcon, "field 'mAnchorIcon'");
    view = finder.findRequiredView(source, R.id.goldNumText, "field 'mGoldNumText'");
    target.mGoldNumText = finder.castView(view, R.id.goldNumText, "field 'mGoldNumText'");
    view = finder.findRequiredView(source, R.id.anchorNickName, "field 'mAnchorNickName'");
    target.mAnchorNickName = finder.castView(view, R.id.anchorNickName, "field 'mAnchorNickName'");
  }

  @Override public void unbind(T target) {
    target.mRootWeak = null;
    target.mRankingText = null;
    target.mAnchorIcon = null;
    target.mGoldNumText = null;
    target.mAnchorNickName = null;
  }
}
