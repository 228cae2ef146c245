/*
 * Fills the view fields of the replay row holder from an inflated row, and clears them again. bind
 * resolves each child by id with findRequiredView and assigns it to its field, casting through
 * castView to the field's declared type. unbind nulls the same twenty-one fields. ButterKnife.bind
 * in the holder's constructor finds this class by its name, so the fields are populated before
 * getView first reads them. The adapter later fills these views with replay data and matches the
 * love, comment and sponsor buttons by their tags.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * The type bound limits this binder to the replay holder or a subclass whose package-visible
 * fields it writes directly.
 */
public class RoomDynamicAdapterNew$AttentionReplayViewHolder$$ViewBinder<T extends RoomDynamicAdapterNew.AttentionReplayViewHolder>
		implements ButterKnife.ViewBinder<T> {

	/**
	 * Every id must be present in the replay layout: findRequiredView fails with the quoted field
	 * name in its message if one is missing. The comment, love and sponsor buttons resolved here
	 * are the same views whose tags the adapter's update methods later search for among the
	 * visible rows.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The divider is kept as a plain View, with no cast, because the adapter only toggles its
		// visibility.
		view = finder.findRequiredView(source, R.id.attentionFirstDiver, "field 'mAttentionReplayFirstItemDivider'");
		target.mAttentionReplayFirstItemDivider = view;
		view = finder.findRequiredView(source, R.id.imageViewAnchorId, "field 'mImageViewAnchorId'");
		target.mImageViewAnchorId = finder.castView(view, R.id.imageViewAnchorId, "field 'mImageViewAnchorId'");
		view = finder.findRequiredView(source, R.id.anchorLiveNumber, "field 'mAnchorLiveNumber'");
		target.mAnchorLiveNumber = finder.castView(view, R.id.anchorLiveNumber, "field 'mAnchorLiveNumber'");
		view = finder.findRequiredView(source, R.id.textAnchorName, "field 'mTextAnchorName'");
		target.mTextAnchorName = finder.castView(view, R.id.textAnchorName, "field 'mTextAnchorName'");
		view = finder.findRequiredView(source, R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'");
		target.mDynamicPublisherTimeTv = finder.castView(view, R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'");
		view = finder.findRequiredView(source, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'");
		target.mImageviewAnchorBigPic = finder.castView(view, R.id.imageviewAnchorBigPic, "field 'mImageviewAnchorBigPic'");
		view = finder.findRequiredView(source, R.id.dynamic_ellipsize_tv, "field 'mDynamicEllipsizeTv'");
		target.mDynamicEllipsizeTv = finder.castView(view, R.id.dynamic_ellipsize_tv, "field 'mDynamicEllipsizeTv'");
		view = finder.findRequiredView(source, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'");
		target.mDynamicSponsorNumTv = finder.castView(view, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'");
		view = finder.findRequiredView(source, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'");
		target.mDynamicSponsorListTv = finder.castView(view, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'");
		view = finder.findRequiredView(source, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'");
		target.mDynamicSponsorLayout = finder.castView(view, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'");
		view = finder.findRequiredView(source, R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'");
		target.mDynamicCommentLayout = finder.castView(view, R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'");
		view = finder.findRequiredView(source, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'");
		target.mDynamicWatchMoreTv = finder.castView(view, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'");
		view = finder.findRequiredView(source, R.id.dynamic_love_btn, "field 'mDynamicLoveBtn'");
		target.mDynamicLoveBtn = finder.castView(view, R.id.dynamic_love_btn, "field 'mDynamicLoveBtn'");
		view = finder.findRequiredView(source, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'");
		target.mDynamicCommentBtn = finder.castView(view, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'");
		// The sponsor divider and, at the end, the divider holder are plain Views, so they skip
		// castView like the first divider.
		view = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
		target.mDynamicSponsorDiver = view;
		view = finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
		target.mDynamicSponsorBtn = finder.castView(view, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
		view = finder.findRequiredView(source, R.id.dynamicParent, "field 'mDynamicParent'");
		target.mDynamicParent = finder.castView(view, R.id.dynamicParent, "field 'mDynamicParent'");
		// The replayData id is bound to the mReplayDate field; the adapter writes the replay's
		// date label into it.
		view = finder.findRequiredView(source, R.id.replayData, "field 'mReplayDate'");
		target.mReplayDate = finder.castView(view, R.id.replayData, "field 'mReplayDate'");
		view = finder.findRequiredView(source, R.id.replayDuring, "field 'mReplayDuring'");
		target.mReplayDuring = finder.castView(view, R.id.replayDuring, "field 'mReplayDuring'");
		// The option_more_iv id feeds mOperationMoreBtn, which the adapter hides and gives a click
		// listener on each bind.
		view = finder.findRequiredView(source, R.id.option_more_iv, "field 'mOperationMoreBtn'");
		target.mOperationMoreBtn = finder.castView(view, R.id.option_more_iv, "field 'mOperationMoreBtn'");
		view = finder.findRequiredView(source, R.id.dividerHolder, "field 'mDividerHolder'");
		target.mDividerHolder = view;
	}

	/**
	 * Only the holder's references are cleared, so a detached row's views can be collected; the
	 * views are not modified.
	 */
	@Override
	public void unbind(T target) {
		target.mAttentionReplayFirstItemDivider = null;
		target.mImageViewAnchorId = null;
		target.mAnchorLiveNumber = null;
		target.mTextAnchorName = null;
		target.mDynamicPublisherTimeTv = null;
		target.mImageviewAnchorBigPic = null;
		target.mDynamicEllipsizeTv = null;
		target.mDynamicSponsorNumTv = null;
		target.mDynamicSponsorListTv = null;
		target.mDynamicSponsorLayout = null;
		target.mDynamicCommentLayout = null;
		target.mDynamicWatchMoreTv = null;
		target.mDynamicLoveBtn = null;
		target.mDynamicCommentBtn = null;
		target.mDynamicSponsorDiver = null;
		target.mDynamicSponsorBtn = null;
		target.mDynamicParent = null;
		target.mReplayDate = null;
		target.mReplayDuring = null;
		target.mOperationMoreBtn = null;
		target.mDividerHolder = null;;
	}
	
}
