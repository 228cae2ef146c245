/*
 * Fills the five view fields of a followed-user row holder: layout, avatar, name, status text and
 * button. bind looks each one up by resource id and casts it. unbind nulls the same five fields.
 * Any id missing from the inflated layout makes the required lookup fail with the quoted field
 * name, so the layout and holder must change together.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class MyAttentionListAdapter$ViewHolder$$ViewBinder<T extends MyAttentionListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_data, "field 'mLayoutUserData'");
        target.mLayoutUserData = finder.castView(view, R.id.user_data, "field 'mLayoutUserData'");
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'mAvatarImageView'");
        target.mAvatarImageView = finder.castView(view, R.id.user_avatar, "field 'mAvatarImageView'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'mTextUserName'");
        target.mTextUserName = finder.castView(view, R.id.user_name, "field 'mTextUserName'");
        view = finder.findRequiredView(source, R.id.user_autograph, "field 'mTextAutograph'");
        target.mTextAutograph = finder.castView(view, R.id.user_autograph, "field 'mTextAutograph'");
        view = finder.findRequiredView(source, R.id.btnAttention, "field 'mButtonAttention'");
        target.mButtonAttention = finder.castView(view, R.id.btnAttention, "field 'mButtonAttention'");
    }

    /**
     * Clears the same five fields that bind sets, leaving the holder unusable until it is bound
     * again.
     */
    @Override public void unbind(T target) {
        target.mLayoutUserData = null;
        target.mAvatarImageView = null;
        target.mTextUserName = null;
        target.mTextAutograph = null;
        target.mButtonAttention = null;
    }
}
