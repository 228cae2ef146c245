/*
 * Copies views from an inflated layout into the view fields of a UserContentFragment, and clears
 * them again. bind looks up each resource id in source and stores the matching view on target.
 * unbind sets the same seventeen fields back to null. The fragment calls ButterKnife.bind after
 * inflating its layout and ButterKnife.unbind in onDestroyView, so these fields hold views only
 * between those two calls.
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class UserContentFragment$$ViewBinder<T extends UserContentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mLayoutUserdata = finder.castView((View) finder.findRequiredView(source, R.id.user_data, "field 'mLayoutUserdata'"), R.id.user_data, "field 'mLayoutUserdata'");
        target.mLayoutAttention = finder.castView((View) finder.findRequiredView(source, R.id.my_attention_layout, "field 'mLayoutAttention'"), R.id.my_attention_layout, "field 'mLayoutAttention'");
        target.mLayoutFans = finder.castView((View) finder.findRequiredView(source, R.id.my_fans_layout, "field 'mLayoutFans'"), R.id.my_fans_layout, "field 'mLayoutFans'");
        target.mLayoutBrowse = finder.castView((View) finder.findRequiredView(source, R.id.my_browse_layout, "field 'mLayoutBrowse'"), R.id.my_browse_layout, "field 'mLayoutBrowse'");
        target.mLayoutWallet = finder.castView((View) finder.findRequiredView(source, R.id.my_wallet_layout, "field 'mLayoutWallet'"), R.id.my_wallet_layout, "field 'mLayoutWallet'");
        target.mLayoutSetting = finder.castView((View) finder.findRequiredView(source, R.id.my_setting_layout, "field 'mLayoutSetting'"), R.id.my_setting_layout, "field 'mLayoutSetting'");
        target.mLayoutGreat = finder.castView((View) finder.findRequiredView(source, R.id.my_great_layout, "field 'mLayoutGreat'"), R.id.my_great_layout, "field 'mLayoutGreat'");
        target.mTextAttention = finder.castView((View) finder.findRequiredView(source, R.id.my_attention_textview, "field 'mTextAttention'"), R.id.my_attention_textview, "field 'mTextAttention'");
        target.mTextFans = finder.castView((View) finder.findRequiredView(source, R.id.my_fans_textview, "field 'mTextFans'"), R.id.my_fans_textview, "field 'mTextFans'");
        target.mTextBrowse = finder.castView((View) finder.findRequiredView(source, R.id.my_browse_textview, "field 'mTextBrowse'"), R.id.my_browse_textview, "field 'mTextBrowse'");
        target.mTextGreat = finder.castView((View) finder.findRequiredView(source, R.id.my_great_textview, "field 'mTextGreat'"), R.id.my_great_textview, "field 'mTextGreat'");
        target.mTextWallet = finder.castView((View) finder.findRequiredView(source, R.id.my_wallet_textview, "field 'mTextWallet'"), R.id.my_wallet_textview, "field 'mTextWallet'");
        target.mImageViewavadar = finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'mImageViewavadar'"), R.id.user_avatar, "field 'mImageViewavadar'");
        target.mTextUserName = finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'mTextUserName'"), R.id.user_name, "field 'mTextUserName'");
        target.mTextAutograph = finder.castView((View) finder.findRequiredView(source, R.id.user_autograph, "field 'mTextAutograph'"), R.id.user_autograph, "field 'mTextAutograph'");
        // mViewGreat is declared as a plain View, so there is no castView step, and any widget
        // with this id is accepted.
        target.mViewGreat = (View) finder.findRequiredView(source, R.id.my_great_view, "field 'mViewGreat'");
        target.mImageViewGender = finder.castView((View) finder.findRequiredView(source, R.id.user_gender_imageview, "field 'mImageViewGender'"), R.id.user_gender_imageview, "field 'mImageViewGender'");
    }

    @Override
    public void unbind(T target) {
        target.mLayoutUserdata = null;
        target.mLayoutAttention = null;
        target.mLayoutFans = null;
        target.mLayoutBrowse = null;
        target.mLayoutWallet = null;
        target.mLayoutSetting = null;
        target.mLayoutGreat = null;
        target.mTextAttention = null;
        target.mTextFans = null;
        target.mTextBrowse = null;
        target.mTextGreat = null;
        target.mTextWallet = null;
        target.mImageViewavadar = null;
        target.mTextUserName = null;
        target.mTextAutograph = null;
        target.mViewGreat = null;
        target.mImageViewGender = null;
    }
}
