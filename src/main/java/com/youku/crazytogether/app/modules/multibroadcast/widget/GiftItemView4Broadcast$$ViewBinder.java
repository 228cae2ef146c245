/*
 * Binds GiftItemView4Broadcast's four view fields to their ids in the inflated gift item layout.
 * bind fails with the given description if any id is missing, and unbind nulls all four fields.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class GiftItemView4Broadcast$$ViewBinder<T extends GiftItemView4Broadcast> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// castView converts each found view to the field's declared type, such as
		// GiftCheckableImageView for the check-state view.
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
