/*
 * Connects GuardListAdapter's holder to its layout. bind looks up six view ids in the source view,
 * casts each to its holder field's type and stores it. unbind sets the same six fields back to
 * null. The holder's constructor calls ButterKnife.bind, which reaches this binder, and
 * findRequiredView throws if any id is missing from the row layout.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class GuardListAdapter$ViewHolder$$ViewBinder<T extends GuardListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    // mRootView is declared as a plain View, so it is stored without castView.
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.imageViewAnchorPic, "field 'mImageViewAnchorPic'");
    target.mImageViewAnchorPic = finder.castView(view, R.id.imageViewAnchorPic, "field 'mImageViewAnchorPic'");
    view = finder.findRequiredView(source, R.id.imageDefault, "field 'mImageDefault'");
    target.mImageDefault = finder.castView(view, R.id.imageDefault, "field 'mImageDefault'");
    view = finder.findRequiredView(source, R.id.guardLevelMark, "field 'mGuardLevelMark'");
    target.mGuardLevelMark = finder.castView(view, R.id.guardLevelMark, "field 'mGuardLevelMark'");
    view = finder.findRequiredView(source, R.id.anchorNickName, "field 'mAnchorNickName'");
    target.mAnchorNickName = finder.castView(view, R.id.anchorNickName, "field 'mAnchorNickName'");
    view = finder.findRequiredView(source, R.id.anchorGuardDuring, "field 'mAnchorGuardDuring'");
    target.mAnchorGuardDuring = finder.castView(view, R.id.anchorGuardDuring, "field 'mAnchorGuardDuring'");
  }

  /**
   * Clearing the fields means the holder no longer references the cell's views.
   */
  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mImageViewAnchorPic = null;
    target.mImageDefault = null;
    target.mGuardLevelMark = null;
    target.mAnchorNickName = null;
    target.mAnchorGuardDuring = null;
  }
}
