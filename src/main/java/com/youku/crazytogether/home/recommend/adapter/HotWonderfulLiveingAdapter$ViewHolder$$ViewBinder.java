/*
 * Copies five views from a hot-live cell into the holder's fields and clears them again. bind
 * looks each view up by its id in source through the finder and casts it to the field's type. The
 * quoted text names the field in the finder's messages. unbind sets the same five fields to null
 * so the holder stops referencing the cell's views.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class HotWonderfulLiveingAdapter$ViewHolder$$ViewBinder<T extends HotWonderfulLiveingAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.anchor_iv_one, "field 'mAnchorIvOne'");
    target.mAnchorIvOne = finder.castView(view, R.id.anchor_iv_one, "field 'mAnchorIvOne'");
    view = finder.findRequiredView(source, R.id.peopleNumId_one, "field 'mPeopleNumIdOne'");
    target.mPeopleNumIdOne = finder.castView(view, R.id.peopleNumId_one, "field 'mPeopleNumIdOne'");
    view = finder.findRequiredView(source, R.id.label_tv_one, "field 'mLabelTvOne'");
    target.mLabelTvOne = finder.castView(view, R.id.label_tv_one, "field 'mLabelTvOne'");
    view = finder.findRequiredView(source, R.id.anchor_layout_one, "field 'mAnchorLayoutOne'");
    target.mAnchorLayoutOne = finder.castView(view, R.id.anchor_layout_one, "field 'mAnchorLayoutOne'");
    view = finder.findRequiredView(source, R.id.anchorNameId_one, "field 'mAnchorNameIdOne'");
    target.mAnchorNameIdOne = finder.castView(view, R.id.anchorNameId_one, "field 'mAnchorNameIdOne'");
  }

  @Override public void unbind(T target) {
    target.mAnchorIvOne = null;
    target.mPeopleNumIdOne = null;
    target.mLabelTvOne = null;
    target.mAnchorLayoutOne = null;
    target.mAnchorNameIdOne = null;
  }
}
