/*
 * Links each view field of a UserPageActivity to its view in the inflated layout, and clears those
 * links again. bind runs once per binding and walks a fixed list of layout ids; for each id it
 * looks the view up in the source, casts it to the field's type and stores it on the target.
 * unbind clears the same set of fields. Both methods write the target's fields directly, so those
 * fields must not be private.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * The type parameter lets the same binder serve UserPageActivity or any subclass of it.
 * ButterKnife picks the binder by the "$$ViewBinder" suffix on the target's class name.
 */
public class UserPageActivity$$ViewBinder<T extends UserPageActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout without one of these ids makes binding fail
     * for the whole target rather than leaving that one field null. The quoted "field '…'" text
     * only labels which field failed in that error. For the views shown here, source is the
     * activity that ButterKnife.bind(this) was called with.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every pair follows the same pattern: look the view up, then castView converts it to the
        // type of the field it is stored in. If the layout declares a different widget type for an
        // id, the cast fails at bind time rather than later.
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mIndicatorLayout'");
        target.mIndicatorLayout = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mIndicatorLayout'");
        view = finder.findRequiredView(source, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
        target.stickyNavLayout = finder.castView(view, R.id.sticky_nav_layout, "field 'stickyNavLayout'");
        view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'mStickyNavlayoutTopview'");
        target.mStickyNavlayoutTopview = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'mStickyNavlayoutTopview'");
        view = finder.findRequiredView(source, R.id.live_dynamic_sponsor_frame_animation_layout, "field 'mSponsorAnimationFrameLayout'");
        target.mSponsorAnimationFrameLayout = finder.castView(view, R.id.live_dynamic_sponsor_frame_animation_layout, "field 'mSponsorAnimationFrameLayout'");
        view = finder.findRequiredView(source, R.id.input_comment_layout, "field 'mInputCommentLayout'");
        target.mInputCommentLayout = finder.castView(view, R.id.input_comment_layout, "field 'mInputCommentLayout'");
        view = finder.findRequiredView(source, R.id.user_data_edit_layout, "field 'mUserEditLayout'");
        target.mUserEditLayout = finder.castView(view, R.id.user_data_edit_layout, "field 'mUserEditLayout'");
        view = finder.findRequiredView(source, R.id.user_living_layout, "field 'mUserLivingLayout'");
        target.mUserLivingLayout = finder.castView(view, R.id.user_living_layout, "field 'mUserLivingLayout'");
        view = finder.findRequiredView(source, R.id.user_age_address_layout, "field 'mUserAgeAddressLayout'");
        target.mUserAgeAddressLayout = finder.castView(view, R.id.user_age_address_layout, "field 'mUserAgeAddressLayout'");
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'mAvatarImageView'");
        target.mAvatarImageView = finder.castView(view, R.id.user_avatar, "field 'mAvatarImageView'");
        view = finder.findRequiredView(source, R.id.user_age_and_address, "field 'mTextUserage'");
        target.mTextUserage = finder.castView(view, R.id.user_age_and_address, "field 'mTextUserage'");
        view = finder.findRequiredView(source, R.id.user_autograph, "field 'mTextUserAutograph'");
        target.mTextUserAutograph = finder.castView(view, R.id.user_autograph, "field 'mTextUserAutograph'");
        view = finder.findRequiredView(source, R.id.user_attention, "field 'mTextUserAttention'");
        target.mTextUserAttention = finder.castView(view, R.id.user_attention, "field 'mTextUserAttention'");
        view = finder.findRequiredView(source, R.id.user_fans, "field 'mTextUserFans'");
        target.mTextUserFans = finder.castView(view, R.id.user_fans, "field 'mTextUserFans'");
        view = finder.findRequiredView(source, R.id.user_living_imageview, "field 'mImageViewUserLiving'");
        target.mImageViewUserLiving = finder.castView(view, R.id.user_living_imageview, "field 'mImageViewUserLiving'");
        view = finder.findRequiredView(source, R.id.user_gender_imageview, "field 'mImageViewGender'");
        target.mImageViewGender = finder.castView(view, R.id.user_gender_imageview, "field 'mImageViewGender'");
        view = finder.findRequiredView(source, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention'");
        target.mLayoutBottomAttention = finder.castView(view, R.id.bottom_attention_layout, "field 'mLayoutBottomAttention'");
        view = finder.findRequiredView(source, R.id.room_dynamic_bottom_layout, "field 'mLayoutBottomDynamicAttention'");
        target.mLayoutBottomDynamicAttention = finder.castView(view, R.id.room_dynamic_bottom_layout, "field 'mLayoutBottomDynamicAttention'");
        view = finder.findRequiredView(source, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
        target.mImageViewBottomAttention = finder.castView(view, R.id.bottom_attention_imageview, "field 'mImageViewBottomAttention'");
        view = finder.findRequiredView(source, R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
        target.mTextBottomAttention = finder.castView(view, R.id.bottom_attention_textview, "field 'mTextBottomAttention'");
        view = finder.findRequiredView(source, R.id.user_page_image_view, "field 'mImageViewUserBg'");
        target.mImageViewUserBg = finder.castView(view, R.id.user_page_image_view, "field 'mImageViewUserBg'");
        view = finder.findRequiredView(source, R.id.id_top_layout, "field 'mTopContentLayout'");
        target.mTopContentLayout = finder.castView(view, R.id.id_top_layout, "field 'mTopContentLayout'");
        // userPageFroBg is declared as a plain View, so it is stored without going through
        // castView.
        view = finder.findRequiredView(source, R.id.id_user_page_fro_bg, "field 'userPageFroBg'");
        target.userPageFroBg = view;
    }

    /**
     * Every one of the 23 fields set in bind is nulled here, so the activity no longer holds its
     * views once it has been unbound.
     */
    @Override public void unbind(T target) {
        target.mViewpager = null;
        target.mIndicatorLayout = null;
        target.stickyNavLayout = null;
        target.mStickyNavlayoutTopview = null;
        target.mSponsorAnimationFrameLayout = null;
        target.mInputCommentLayout = null;
        target.mUserEditLayout = null;
        target.mUserLivingLayout = null;
        target.mUserAgeAddressLayout = null;
        target.mAvatarImageView = null;
        target.mTextUserage = null;
        target.mTextUserAutograph = null;
        target.mTextUserAttention = null;
        target.mTextUserFans = null;
        target.mImageViewUserLiving = null;
        target.mImageViewGender = null;
        target.mLayoutBottomAttention = null;
        target.mLayoutBottomDynamicAttention = null;
        target.mImageViewBottomAttention = null;
        target.mTextBottomAttention = null;
        target.mImageViewUserBg = null;
        target.mTopContentLayout = null;
        target.userPageFroBg = null;
    }
}
