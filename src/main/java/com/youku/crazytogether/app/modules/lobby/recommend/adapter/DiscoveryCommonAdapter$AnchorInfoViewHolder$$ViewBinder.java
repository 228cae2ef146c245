/*
 * Wires an AnchorInfoViewHolder to a card layout. bind looks up four required views by id in
 * source, casts each to its field's type and stores it on the holder. The quoted field name goes
 * into ButterKnife's error message if a view is missing or has the wrong type. unbind clears the
 * same four fields.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.modules.lobby.recommend.view.keepScaleImageView;

public class DiscoveryCommonAdapter$AnchorInfoViewHolder$$ViewBinder<T extends DiscoveryCommonAdapter.AnchorInfoViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is found and then cast, in field order. A failure on any view stops binding there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageviewAnchorCover, "field 'mImageviewAnchorCover'");
    target.mImageviewAnchorCover = (keepScaleImageView) finder.castView(view, R.id.imageviewAnchorCover, "field 'mImageviewAnchorCover'");
    view = finder.findRequiredView(source, R.id.imageViewAnchor, "field 'mImageViewAnchor'");
    target.mImageViewAnchor = (NetworkImageView) finder.castView(view, R.id.imageViewAnchor, "field 'mImageViewAnchor'");
    view = finder.findRequiredView(source, R.id.textAnchorName, "field 'mTextAnchorName'");
    target.mTextAnchorName = (TextView) finder.castView(view, R.id.textAnchorName, "field 'mTextAnchorName'");
    view = finder.findRequiredView(source, R.id.anchorSummary, "field 'mAnchorSummary'");
    target.mAnchorSummary = (TextView) finder.castView(view, R.id.anchorSummary, "field 'mAnchorSummary'");
  }

  /**
   * Nulls every reference that bind set, so the holder no longer points at the views.
   */
  @Override public void unbind(T target) {
    target.mImageviewAnchorCover = null;
    target.mImageViewAnchor = null;
    target.mTextAnchorName = null;
    target.mAnchorSummary = null;
  }
}
