/*
 * Binds the eight views of a live-anchor list item into its holder by ID and nulls them again on
 * unbind. Every lookup goes through castView, so each field's declared type must match the view
 * the layout supplies under that ID.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

// ----------------------------------------------------------------------
// Automatically generated code
// ----------------------------------------------------------------------
public class PublicNumberDynamicAdapter$AttentionLiveViewHolder$$ViewBinder<T extends PublicNumberDynamicAdapter.AttentionLiveViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the fields in order. If any ID is absent or has the wrong view type, the finder throws
   * and the remaining fields are not set.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string is used only in the finder's error text. It does not affect the
    // binding.
    view = finder.findRequiredView(source, R.id.imageViewAnchorId, "field 'mImageViewAnchorId'");
    target.mImageViewAnchorId = finder.castView(view, R.id.imageViewAnchorId, "field 'mImageViewAnchorId'");
    view = finder.findRequiredView(source, R.id.anchorLiveNumber, "field 'mAnchorLiveNumber'");
    target.mAnchorLiveNumber = finder.castView(view, R.id.anchorLiveNumber, "field 'mAnchorLiveNumber'");
    view = finder.findRequiredView(source, R.id.textAnchorName, "field 'mTextAnchorName'");
    target.mTextAnchorName = finder.castView(view, R.id.textAnchorName, "field 'mTextAnchorName'");
    view = finder.findRequiredView(source, R.id.textAnchorLocation, "field 'mTextAnchorLocation'");
    target.mTextAnchorLocation = finder.castView(view, R.id.textAnchorLocation, "field 'mTextAnchorLocation'");
    view = finder.findRequiredView(source, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'");
    target.mImageviewAnchorBigPic = finder.castView(view, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'");
    view = finder.findRequiredView(source, R.id.imageviewLabelLiving, "field 'mImageviewLabelLiving'");
    target.mImageviewLabelLiving = finder.castView(view, R.id.imageviewLabelLiving, "field 'mImageviewLabelLiving'");
    view = finder.findRequiredView(source, R.id.layoutAchorInfoParent, "field 'mLayoutAchorInfoParent'");
    target.mLayoutAchorInfoParent = finder.castView(view, R.id.layoutAchorInfoParent, "field 'mLayoutAchorInfoParent'");
    view = finder.findRequiredView(source, R.id.textAnchorLiveTitle, "field 'mTextAnchorLiveTitle'");
    target.mTextAnchorLiveTitle = finder.castView(view, R.id.textAnchorLiveTitle, "field 'mTextAnchorLiveTitle'");
  }

  /**
   * Nulls all eight fields so the holder stops referencing the item's views. Reading them
   * afterwards gives null, not stale views.
   */
  @Override public void unbind(T target) {
    target.mImageViewAnchorId = null;
    target.mAnchorLiveNumber = null;
    target.mTextAnchorName = null;
    target.mTextAnchorLocation = null;
    target.mImageviewAnchorBigPic = null;
    target.mImageviewLabelLiving = null;
    target.mLayoutAchorInfoParent = null;
    target.mTextAnchorLiveTitle = null;
  }
}
