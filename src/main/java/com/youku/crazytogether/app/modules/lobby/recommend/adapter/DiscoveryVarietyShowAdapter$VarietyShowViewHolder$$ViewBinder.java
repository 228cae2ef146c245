/*
 * Binds the eight view fields of the variety-show row holder to views looked up by id in a given
 * source, and later clears them. bind looks up each id with findRequiredView and then converts the
 * view to the field's declared type with castView. unbind nulls the same eight fields. bind must
 * run before the holder's fields are read.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class DiscoveryVarietyShowAdapter$VarietyShowViewHolder$$ViewBinder<T extends DiscoveryVarietyShowAdapter.VarietyShowViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up one id and casts it; the quoted text names the field in the error
   * ButterKnife raises when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewLiveHouse, "field 'mImageViewLiveHouse'");
    target.mImageViewLiveHouse = finder.castView(view, R.id.imageViewLiveHouse, "field 'mImageViewLiveHouse'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.textTitle, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.textSummary, "field 'mTextSummary'");
    target.mTextSummary = finder.castView(view, R.id.textSummary, "field 'mTextSummary'");
    view = finder.findRequiredView(source, R.id.buttonAttention, "field 'mButtonAttention'");
    target.mButtonAttention = finder.castView(view, R.id.buttonAttention, "field 'mButtonAttention'");
    view = finder.findRequiredView(source, R.id.textNextLaunch, "field 'mTextNextLaunch'");
    target.mTextNextLaunch = finder.castView(view, R.id.textNextLaunch, "field 'mTextNextLaunch'");
    view = finder.findRequiredView(source, R.id.layoutNextLaunchParent, "field 'mLayoutNextLaunchParent'");
    target.mLayoutNextLaunchParent = finder.castView(view, R.id.layoutNextLaunchParent, "field 'mLayoutNextLaunchParent'");
    view = finder.findRequiredView(source, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'");
    target.mImageviewAnchorBigPic = finder.castView(view, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'");
    view = finder.findRequiredView(source, R.id.layoutInfoParent, "field 'mlayoutInfoParent'");
    target.mlayoutInfoParent = finder.castView(view, R.id.layoutInfoParent, "field 'mlayoutInfoParent'");
  }

  /**
   * Clears exactly the fields bind assigned, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.mImageViewLiveHouse = null;
    target.mTextTitle = null;
    target.mTextSummary = null;
    target.mButtonAttention = null;
    target.mTextNextLaunch = null;
    target.mLayoutNextLaunchParent = null;
    target.mImageviewAnchorBigPic = null;
    target.mlayoutInfoParent = null;
  }
}
