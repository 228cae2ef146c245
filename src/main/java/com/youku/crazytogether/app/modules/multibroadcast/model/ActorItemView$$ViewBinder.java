/*
 * Wires ActorItemView's avatar image, check-state image and name text to their ids, casting each
 * to its field type. A missing id fails in findRequiredView. unbind nulls all three fields and
 * leaves the views themselves in place.
 */
package com.youku.crazytogether.app.modules.multibroadcast.model;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ActorItemView$$ViewBinder<T extends ActorItemView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_image_icon, "field 'imageViewIcon'");
        target.imageViewIcon = finder.castView(view, R.id.id_image_icon, "field 'imageViewIcon'");
        view = finder.findRequiredView(source, R.id.id_iv_check_state, "field 'checkableImageView'");
        target.checkableImageView = finder.castView(view, R.id.id_iv_check_state, "field 'checkableImageView'");
        view = finder.findRequiredView(source, R.id.id_tv_price, "field 'textViewPrice'");
        target.textViewPrice = finder.castView(view, R.id.id_tv_price, "field 'textViewPrice'");
    }

    @Override public void unbind(T target) {
        target.imageViewIcon = null;
        target.checkableImageView = null;
        target.textViewPrice = null;
    }
}
