/*
 * Sets and clears the four child view fields of GiftItemView. bind finds each required view in
 * source, fails if one is missing, casts it to the field's type and assigns it. unbind nulls all
 * four so the target drops its view references.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class GiftItemView$$ViewBinder<T extends com.youku.crazytogether.app.modules.send_gift.view.GiftItemView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes the field's name, so a missing id is reported against that field.
        view = finder.findRequiredView(source, R.id.id_image_icon, "field 'imageViewIcon'");
        target.imageViewIcon = finder.castView(view, R.id.id_image_icon, "field 'imageViewIcon'");
        view = finder.findRequiredView(source, R.id.id_iv_check_state, "field 'checkableImageView'");
        target.checkableImageView = finder.castView(view, R.id.id_iv_check_state, "field 'checkableImageView'");
        view = finder.findRequiredView(source, R.id.id_tv_price, "field 'textViewPrice'");
        target.textViewPrice = finder.castView(view, R.id.id_tv_price, "field 'textViewPrice'");
        view = finder.findRequiredView(source, R.id.id_iv_flag, "field 'imageViewFlag'");
        target.imageViewFlag = finder.castView(view, R.id.id_iv_flag, "field 'imageViewFlag'");
    }

    @Override public void unbind(T target) {
        target.imageViewIcon = null;
        target.checkableImageView = null;
        target.textViewPrice = null;
        target.imageViewFlag = null;
    }
}
