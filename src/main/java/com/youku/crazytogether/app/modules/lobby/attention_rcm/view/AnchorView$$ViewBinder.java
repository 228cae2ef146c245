/*
 * Wires an AnchorView to the views of its inflated layout. bind looks up each required view by id
 * in source, casts it to the field's type and stores it on the target. It also attaches click
 * listeners to the attention button and the content area. unbind clears the view fields again.
 * AnchorView reaches this through ButterKnife.bind(this) right after inflating, so the layout must
 * already be in place.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class AnchorView$$ViewBinder<T extends AnchorView>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error.
    target.mImageView = finder.castView((View) finder.<View>findRequiredView(source, R.id.id_iv, "field 'mImageView'"), R.id.id_iv, "field 'mImageView'");
    target.mTextViewName = finder.castView((View) finder.<View>findRequiredView(source, R.id.id_tv_name, "field 'mTextViewName'"), R.id.id_tv_name, "field 'mTextViewName'");
    target.mTextViewDesc = finder.castView((View) finder.<View>findRequiredView(source, R.id.id_tv_desc, "field 'mTextViewDesc'"), R.id.id_tv_desc, "field 'mTextViewDesc'");
    target.mImageViewRight = finder.castView((View) finder.<View>findRequiredView(source, R.id.id_iv_right, "field 'mImageViewRight'"), R.id.id_iv_right, "field 'mImageViewRight'");
    View view;
    // One view is both stored in mLayoutBottomAttention and given an AttClickListener, so the
    // lookup is kept in view and reused.
    view = finder.<View>findRequiredView(source, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention' and method 'att'");
    target.mLayoutBottomAttention = finder.castView(view, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention'");
    view.setOnClickListener(
      new AttClickListener(this, target)
    );
    target.mImageViewBottomAttention = finder.castView((View) finder.<View>findRequiredView(source, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'"), R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
    target.mTextBottomAttention = finder.castView((View) finder.<View>findRequiredView(source, R.id.bottom_attention_textview, "field 'mTextBottomAttention'"), R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
    // id_content_layout is looked up only to attach a ContentClickListener; no field holds it.
    view = finder.<View>findRequiredView(source, R.id.id_content_layout, "method 'contentClick'");
    view.setOnClickListener(
      new ContentClickListener(this, target)
    );
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on their views.
    target.mImageView = null;
    target.mTextViewName = null;
    target.mTextViewDesc = null;
    target.mImageViewRight = null;
    target.mLayoutBottomAttention = null;
    target.mImageViewBottomAttention = null;
    target.mTextBottomAttention = null;
  }
}
