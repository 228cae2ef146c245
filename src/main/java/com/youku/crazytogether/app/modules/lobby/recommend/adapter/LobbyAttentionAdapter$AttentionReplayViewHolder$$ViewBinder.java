/*
 * Binds the views of one attention replay row into an AttentionReplayViewHolder through
 * ButterKnife's finder, and releases them again. bind looks up each id under source and stores the
 * view it finds in the matching holder field; unbind sets those same fields to null. The two
 * methods must stay in step: a field added to bind needs a matching null in unbind. bind has to
 * run before any holder field is read.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFansWallCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;

/**
 * T can be AttentionReplayViewHolder or any subclass of it. The holder fields are assigned
 * directly from this class, so none of them can be private.
 */
public class LobbyAttentionAdapter$AttentionReplayViewHolder$$ViewBinder<T extends LobbyAttentionAdapter.AttentionReplayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and the next assignment consumes each view
    // as soon as it is found.
    View view;
    // findRequiredView fails with an error naming the quoted field when source lacks the id, so a
    // layout missing any of these ids breaks binding at once rather than leaving a null field.
    // This divider is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.attentionFirstDiver, "field 'mAttentionReplayFirstItemDivider'");
    target.mAttentionReplayFirstItemDivider = view;
    view = finder.findRequiredView(source, R.id.imageViewAnchorId, "field 'mImageViewAnchorId'");
    // castView converts the found view to the field's declared type. It gets the same id and
    // description, so a type mismatch between layout and holder is reported against this field.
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
    // Like the first divider and dividerHolder, this view is kept as a bare View and skips
    // castView.
    view = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicSponsorDiver = view;
    view = finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    target.mDynamicSponsorBtn = finder.castView(view, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    view = finder.findRequiredView(source, R.id.dynamicParent, "field 'mDynamicParent'");
    target.mDynamicParent = finder.castView(view, R.id.dynamicParent, "field 'mDynamicParent'");
    // The id replayData fills the field mReplayDate. The quoted text names the field rather than
    // the id, so any error message points at the holder member.
    view = finder.findRequiredView(source, R.id.replayData, "field 'mReplayDate'");
    target.mReplayDate = finder.castView(view, R.id.replayData, "field 'mReplayDate'");
    view = finder.findRequiredView(source, R.id.replayDuring, "field 'mReplayDuring'");
    target.mReplayDuring = finder.castView(view, R.id.replayDuring, "field 'mReplayDuring'");
    view = finder.findRequiredView(source, R.id.dividerHolder, "field 'mDividerHolder'");
    target.mDividerHolder = view;
  }

  @Override
  public void unbind(T target) {
    // Each field that bind sets is nulled here, which drops the holder's references to the row's
    // views. The fields must not be read again until bind runs.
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
    target.mDividerHolder = null;
  }
}
