/*
 * Binds the profile page's views by resource id into the activity's fields, and clears them again.
 * bind runs once the layout is set and fills sixteen fields. unbind nulls the same sixteen, so the
 * activity holds no views after it is torn down.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class PublicNumberPageActivity$$ViewBinder<T extends PublicNumberPageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds a view in source with findRequiredView, which throws rather than returning
   * null when the id is absent. castView then converts it to the field's declared type, and the
   * quoted text names the field in any error. The view variable is reused for every lookup, so
   * each step stands alone and their order does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mIndicatorLayout'");
    target.mIndicatorLayout = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mIndicatorLayout'");
    view = finder.findRequiredView(source, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
    target.stickyNavLayout = finder.castView(view, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'mStickyNavlayoutTopview'");
    target.mStickyNavlayoutTopview = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'mStickyNavlayoutTopview'");
    // This frame is later handed to the post tab as the host for its animations. It is bound here
    // in onCreate, long before the tabs are built.
    view = finder.findRequiredView(source, R.id.live_dynamic_sponsor_frame_animation_layout, "field 'mSponsorAnimationFrameLayout'");
    target.mSponsorAnimationFrameLayout = finder.castView(view, R.id.live_dynamic_sponsor_frame_animation_layout, "field 'mSponsorAnimationFrameLayout'");
    view = finder.findRequiredView(source, R.id.input_comment_layout, "field 'mInputCommentLayout'");
    target.mInputCommentLayout = finder.castView(view, R.id.input_comment_layout, "field 'mInputCommentLayout'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mAvatarImageView'");
    target.mAvatarImageView = finder.castView(view, R.id.user_avatar, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.user_autograph, "field 'mTextUserAutograph'");
    target.mTextUserAutograph = finder.castView(view, R.id.user_autograph, "field 'mTextUserAutograph'");
    view = finder.findRequiredView(source, R.id.user_fans, "field 'mTextUserFans'");
    target.mTextUserFans = finder.castView(view, R.id.user_fans, "field 'mTextUserFans'");
    view = finder.findRequiredView(source, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention'");
    target.mLayoutBottomAttention = finder.castView(view, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention'");
    view = finder.findRequiredView(source, R.id.room_dynamic_bottom_layout, "field 'mLayoutBottomDynamicAttention'");
    target.mLayoutBottomDynamicAttention = finder.castView(view, R.id.room_dynamic_bottom_layout, "field 'mLayoutBottomDynamicAttention'");
    view = finder.findRequiredView(source, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
    target.mImageViewBottomAttention = finder.castView(view, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
    view = finder.findRequiredView(source, R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
    target.mTextBottomAttention = finder.castView(view, R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
    view = finder.findRequiredView(source, R.id.id_top_layout, "field 'mTopContentLayout'");
    target.mTopContentLayout = finder.castView(view, R.id.id_top_layout, "field 'mTopContentLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // If the layout lacks any of these ids, bind throws at that lookup and the fields after it
    // stay unset.
    view = finder.findRequiredView(source, R.id.user_page_image_view, "field 'mImageViewBcDefault'");
    target.mImageViewBcDefault = finder.castView(view, R.id.user_page_image_view, "field 'mImageViewBcDefault'");
  }

  /**
   * Undoes bind field by field. Any callback that runs later and reads these fields sees null,
   * which is why the activity's answer handler checks mViewpager for null before touching views.
   */
  @Override public void unbind(T target) {
    target.mViewpager = null;
    target.mIndicatorLayout = null;
    target.stickyNavLayout = null;
    target.mStickyNavlayoutTopview = null;
    target.mSponsorAnimationFrameLayout = null;
    target.mInputCommentLayout = null;
    target.mAvatarImageView = null;
    target.mTextUserAutograph = null;
    target.mTextUserFans = null;
    target.mLayoutBottomAttention = null;
    target.mLayoutBottomDynamicAttention = null;
    target.mImageViewBottomAttention = null;
    target.mTextBottomAttention = null;
    target.mTopContentLayout = null;
    target.mTitle = null;
    target.mImageViewBcDefault = null;
  }
}
