/*
 * Connects PublicNumberDataActivity's seven view fields to the views in its content layout. bind
 * looks up each id through the Finder in source, casts the view to the field's declared widget
 * type and assigns it to the target. unbind sets the same seven fields back to null. bind must run
 * after the layout is set, and unbind reverses it so the activity no longer holds those views.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class PublicNumberDataActivity$$ViewBinder<T extends PublicNumberDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: ButterKnife's findRequiredView throws when the id is absent from
   * source, and castView fails on a type mismatch. The quoted field name only feeds those error
   * messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.user_avatar, "field 'mImageViewAvatar'");
    target.mImageViewAvatar = (ImageView) finder.castView(view, R.id.user_avatar, "field 'mImageViewAvatar'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'mTextPbName'");
    target.mTextPbName = (TextView) finder.castView(view, R.id.user_name, "field 'mTextPbName'");
    view = (View) finder.findRequiredView(source, R.id.user_fans, "field 'mtextFans'");
    target.mtextFans = (TextView) finder.castView(view, R.id.user_fans, "field 'mtextFans'");
    view = (View) finder.findRequiredView(source, R.id.user_autograph, "field 'mtextAutograph'");
    target.mtextAutograph = (TextView) finder.castView(view, R.id.user_autograph, "field 'mtextAutograph'");
    view = (View) finder.findRequiredView(source, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention'");
    target.mLayoutBottomAttention = (LinearLayout) finder.castView(view, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention'");
    view = (View) finder.findRequiredView(source, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
    target.mImageViewBottomAttention = (ImageView) finder.castView(view, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
    view = (View) finder.findRequiredView(source, R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
    target.mTextBottomAttention = (TextView) finder.castView(view, R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
  }

  /**
   * Clears exactly the fields bind assigned, so any field added to bind needs a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.mImageViewAvatar = null;
    target.mTextPbName = null;
    target.mtextFans = null;
    target.mtextAutograph = null;
    target.mLayoutBottomAttention = null;
    target.mImageViewBottomAttention = null;
    target.mTextBottomAttention = null;
  }
}
