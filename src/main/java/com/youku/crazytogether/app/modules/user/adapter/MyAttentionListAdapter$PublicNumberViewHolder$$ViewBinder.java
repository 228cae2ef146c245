/*
 * Binds the single layout field of the public-number row holder by its resource id, and sets it to
 * null on unbind. Binding fails when the inflated row lacks that id.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class MyAttentionListAdapter$PublicNumberViewHolder$$ViewBinder<T extends MyAttentionListAdapter.PublicNumberViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.my_setting_layout, "field 'mLayoutPublicNumberData'");
        // castView turns the found View into the field's RelativeLayout type.
        target.mLayoutPublicNumberData = finder.castView(view, R.id.my_setting_layout, "field 'mLayoutPublicNumberData'");
    }

    @Override public void unbind(T target) {
        target.mLayoutPublicNumberData = null;
    }
}
