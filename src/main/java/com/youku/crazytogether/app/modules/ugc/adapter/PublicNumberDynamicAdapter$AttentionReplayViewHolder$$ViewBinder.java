/*
 * Binds the eighteen views of a replay list item into its view holder by ID and nulls the same
 * eighteen fields on unbind. The first five lookups reuse anchor and time IDs, the middle block
 * reuses the dynamic_* IDs, and the last two are specific to this holder. As in the sibling
 * binders, the fields are usable only between bind and unbind.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

// ----------------------------------------------------------------------
// Automatically generated code
// ----------------------------------------------------------------------
public class PublicNumberDynamicAdapter$AttentionReplayViewHolder$$ViewBinder<T extends PublicNumberDynamicAdapter.AttentionReplayViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled by findRequiredView followed by castView, in a fixed order. If an ID is
   * missing or its view does not fit the field's type, the finder throws, naming the field from
   * the quoted text. Every field after that point then stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // This local is overwritten by each lookup and read once by the cast that follows. It never
    // holds more than the current view.
    View view;
    // The anchor ID is cast to this holder's own field type. The layout inflated for this holder
    // must supply a compatible view under the same ID.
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
    // This field receives the found View directly, with no cast, so any view type under this ID is
    // accepted.
    view = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicSponsorDiver = view;
    view = finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    target.mDynamicSponsorBtn = finder.castView(view, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    view = finder.findRequiredView(source, R.id.dynamicParent, "field 'mDynamicParent'");
    target.mDynamicParent = finder.castView(view, R.id.dynamicParent, "field 'mDynamicParent'");
    // The replayData ID is stored in mReplayDate. The pairing is set only on this line and in the
    // matching description text.
    view = finder.findRequiredView(source, R.id.replayData, "field 'mReplayDate'");
    target.mReplayDate = finder.castView(view, R.id.replayData, "field 'mReplayDate'");
    view = finder.findRequiredView(source, R.id.replayDuring, "field 'mReplayDuring'");
    target.mReplayDuring = finder.castView(view, R.id.replayDuring, "field 'mReplayDuring'");
  }

  /**
   * Resets all eighteen fields that bind assigned to null. After this the holder keeps no
   * references to the item's views until bind runs again.
   */
  @Override public void unbind(T target) {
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
  }
}
