/*
 * Looks up each view the graphic row holder needs in the row's view tree by resource id and stores
 * it in the holder's matching field. unbind then sets the same fields back to null. bind runs once
 * for each newly built row, from the holder's constructor through ButterKnife.bind. The bind and
 * unbind lists cover the same seventeen fields, so both must be edited together whenever a field
 * is added to the holder or removed from it.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import com.youku.crazytogether.R;

/**
 * The type parameter is bounded by GraphicViewHolder, so subclasses of the holder reuse these
 * bindings. The holder's fields are package-private, which is why this class sits in the same
 * package and can assign them directly.
 */
public class DynamicAttentionAdapter$GraphicViewHolder$$ViewBinder<T extends com.youku.crazytogether.app.modules.lobby.adapter.DynamicAttentionAdapter.GraphicViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.mDynamicPublisherPhotoIv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"), R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'");
    target.mDynamicPublisherLevelIv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'"), R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'");
    target.mDynamicPublisherNameTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'"), R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'");
    target.mDynamicPublisherTimeTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'"), R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'");
    target.mCustomMultiPicDisplayLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_custom_gridLayout, "field 'mCustomMultiPicDisplayLayout'"), R.id.dynamic_custom_gridLayout, "field 'mCustomMultiPicDisplayLayout'");
    target.mCustomEllipsizeTextView = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_ellipsize_tv, "field 'mCustomEllipsizeTextView'"), R.id.dynamic_ellipsize_tv, "field 'mCustomEllipsizeTextView'");
    target.mDynamicCommentLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'"), R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'");
    target.mDynamicSponsorBtn = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"), R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    target.mDynamicCommentBtn = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"), R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'");
    target.mDynmaicPariseBtn = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_love_btn, "field 'mDynmaicPariseBtn'"), R.id.dynamic_love_btn, "field 'mDynmaicPariseBtn'");
    target.mDynamicWatchMoreTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"), R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'");
    target.mDynamicSponsorLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"), R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'");
    target.mDynamicSponsorNumTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"), R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'");
    target.mDynamicSponsorListTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"), R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'");
    // Both divider fields are declared as plain View, so the found view is assigned directly with
    // no cast step.
    target.mDynamicSponsorDiver = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicItemDiver = finder.findRequiredView(source, R.id.dynamic_attention_item_diver, "field 'mDynamicItemDiver'");
    target.mDynamicAttentionAnchorLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'"), R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mDynamicPublisherPhotoIv = null;
    target.mDynamicPublisherLevelIv = null;
    target.mDynamicPublisherNameTv = null;
    target.mDynamicPublisherTimeTv = null;
    target.mCustomMultiPicDisplayLayout = null;
    target.mCustomEllipsizeTextView = null;
    target.mDynamicCommentLayout = null;
    target.mDynamicSponsorBtn = null;
    target.mDynamicCommentBtn = null;
    target.mDynmaicPariseBtn = null;
    target.mDynamicWatchMoreTv = null;
    target.mDynamicSponsorLayout = null;
    target.mDynamicSponsorNumTv = null;
    target.mDynamicSponsorListTv = null;
    target.mDynamicSponsorDiver = null;
    target.mDynamicItemDiver = null;
    target.mDynamicAttentionAnchorLayout = null;
  }
}
