/*
 * Fills the four view fields of a blacklist row holder from an inflated row, and clears them
 * again. bind finds each view by its resource id through the ButterKnife finder and casts it to
 * the field's type. unbind sets the same four fields to null so the holder no longer references
 * the row's views.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

public class BlacklistListAdapter$ViewHolder$$ViewBinder<T extends BlacklistListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, when the id is absent from the row
        // layout. So the layout must contain all four ids before any row is bound.
        view = finder.findRequiredView(source, R.id.user_data, "field 'mLayoutUserData'");
        target.mLayoutUserData = finder.castView(view, R.id.user_data, "field 'mLayoutUserData'");
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'mAvatarImageView'");
        target.mAvatarImageView = finder.castView(view, R.id.user_avatar, "field 'mAvatarImageView'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'mTextUserName'");
        target.mTextUserName = finder.castView(view, R.id.user_name, "field 'mTextUserName'");
        view = finder.findRequiredView(source, R.id.btnAttention, "field 'mButtonAttention'");
        target.mButtonAttention = finder.castView(view, R.id.btnAttention, "field 'mButtonAttention'");
    }

    /**
     * Clears only the fields set in bind. A new holder must be bound again before its views are
     * used.
     */
    @Override public void unbind(T target) {
        target.mLayoutUserData = null;
        target.mAvatarImageView = null;
        target.mTextUserName = null;
        target.mButtonAttention = null;
    }
}
