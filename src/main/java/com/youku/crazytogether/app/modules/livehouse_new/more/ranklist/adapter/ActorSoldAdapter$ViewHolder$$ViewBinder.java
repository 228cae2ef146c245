/*
 * Connects the ActorSoldAdapter row holder to its layout. bind looks up each of nine view ids in
 * the source view, casts the view to the type of the matching holder field and stores it. unbind
 * clears the same nine fields. The holder's constructor calls ButterKnife.bind, which reaches this
 * binder, so every id listed here must exist in the row layout.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class ActorSoldAdapter$ViewHolder$$ViewBinder<T extends ActorSoldAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so a missing view stops
    // binding rather than leaving a null field; the quoted field name is only used in that error
    // message.
    view = finder.findRequiredView(source, R.id.rootTotal, "field 'mRootTotal'");
    // mRootTotal and mActiveLevelRoot are declared as plain View, so they are stored without
    // castView.
    target.mRootTotal = view;
    view = finder.findRequiredView(source, R.id.rankingText, "field 'mRankingText'");
    target.mRankingText = finder.castView(view, R.id.rankingText, "field 'mRankingText'");
    view = finder.findRequiredView(source, R.id.anchorIcon, "field 'mAnchorIcon'");
    target.mAnchorIcon = finder.castView(view, R.id.anchorIcon, "field 'mAnchorIcon'");
    view = finder.findRequiredView(source, R.id.anchorLevelIcon, "field 'mAnchorLevelIcon'");
    target.mAnchorLevelIcon = finder.castView(view, R.id.anchorLevelIcon, "field 'mAnchorLevelIcon'");
    view = finder.findRequiredView(source, R.id.goldNumText, "field 'mGoldNumText'");
    target.mGoldNumText = finder.castView(view, R.id.goldNumText, "field 'mGoldNumText'");
    view = finder.findRequiredView(source, R.id.anchorNickName, "field 'mAnchorNickName'");
    target.mAnchorNickName = finder.castView(view, R.id.anchorNickName, "field 'mAnchorNickName'");
    view = finder.findRequiredView(source, R.id.activeLevelRoot, "field 'mActiveLevelRoot'");
    target.mActiveLevelRoot = view;
    view = finder.findRequiredView(source, R.id.activeLevelIcon, "field 'mActiveLevelIcon'");
    target.mActiveLevelIcon = finder.castView(view, R.id.activeLevelIcon, "field 'mActiveLevelIcon'");
    view = finder.findRequiredView(source, R.id.anchorLevelText, "field 'mAnchorLevelText'");
    target.mAnchorLevelText = finder.castView(view, R.id.anchorLevelText, "field 'mAnchorLevelText'");
  }

  /**
   * Setting each field back to null means the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.mRootTotal = null;
    target.mRankingText = null;
    target.mAnchorIcon = null;
    target.mAnchorLevelIcon = null;
    target.mGoldNumText = null;
    target.mAnchorNickName = null;
    target.mActiveLevelRoot = null;
    target.mActiveLevelIcon = null;
    target.mAnchorLevelText = null;
  }
}
