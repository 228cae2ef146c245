/*
 * Fills the view fields of the live-anchor row holder from an inflated row, and clears them again.
 * bind looks up each required child by resource id and assigns it to the matching holder field,
 * casting where the field has a narrower type. unbind sets the same nine fields back to null.
 * ButterKnife.bind in the holder's constructor finds this class by its name, so bind runs once for
 * each newly inflated live row.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * The type bound restricts bind and unbind to the live holder or a subclass, because both write
 * that holder's package-visible fields directly.
 */
public class RoomDynamicAdapterNew$AttentionLiveViewHolder$$ViewBinder<T extends RoomDynamicAdapterNew.AttentionLiveViewHolder>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * Each lookup goes through findRequiredView, which fails with the quoted field description in
	 * its message when the id is absent. A layout missing any of these children therefore breaks
	 * when the row is created, not later through a null field.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The first-item divider field is declared as a plain View, so it is assigned without
		// castView.
		view = finder.findRequiredView(source, R.id.attentionFirstDiver, "field 'mAttentionLiveFirstDivider'");
		target.mAttentionLiveFirstDivider = view;
		view = finder.findRequiredView(source, R.id.imageViewAnchorId, "field 'mImageViewAnchorId'");
		target.mImageViewAnchorId = finder.castView(view, R.id.imageViewAnchorId, "field 'mImageViewAnchorId'");
		view = finder.findRequiredView(source, R.id.anchorLiveNumber, "field 'mAnchorLiveNumber'");
		target.mAnchorLiveNumber = finder.castView(view, R.id.anchorLiveNumber, "field 'mAnchorLiveNumber'");
		view = finder.findRequiredView(source, R.id.textAnchorName, "field 'mTextAnchorName'");
		target.mTextAnchorName = finder.castView(view, R.id.textAnchorName, "field 'mTextAnchorName'");
		view = finder.findRequiredView(source, R.id.textAnchorLocation, "field 'mTextAnchorLocation'");
		target.mTextAnchorLocation = finder.castView(view, R.id.textAnchorLocation, "field 'mTextAnchorLocation'");
		view = finder.findRequiredView(source, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'");
		target.mImageviewAnchorBigPic = finder.castView(view, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'");
		view = finder.findRequiredView(source, R.id.imageviewLabelLiving, "field 'mImageviewLabelLiving'");
		target.mImageviewLabelLiving = finder.castView(view, R.id.imageviewLabelLiving, "field 'mImageviewLabelLiving'");
		view = finder.findRequiredView(source, R.id.layoutAchorInfoParent, "field 'mLayoutAchorInfoParent'");
		target.mLayoutAchorInfoParent = finder.castView(view, R.id.layoutAchorInfoParent, "field 'mLayoutAchorInfoParent'");
		view = finder.findRequiredView(source, R.id.textAnchorLiveTitle, "field 'mTextAnchorLiveTitle'");
		target.mTextAnchorLiveTitle = finder.castView(view, R.id.textAnchorLiveTitle, "field 'mTextAnchorLiveTitle'");
	}

	/**
	 * Only the holder's references are dropped, so the row's views can be collected; the views
	 * themselves are left untouched.
	 */
	@Override
	public void unbind(T target) {
		target.mAttentionLiveFirstDivider = null;
		target.mImageViewAnchorId = null;
		target.mAnchorLiveNumber = null;
		target.mTextAnchorName = null;
		target.mTextAnchorLocation = null;
		target.mImageviewAnchorBigPic = null;
		target.mImageviewLabelLiving = null;
		target.mLayoutAchorInfoParent = null;
		target.mTextAnchorLiveTitle = null;
	}
	
}
