/*
 * Binds the mood row holder: each listed id is found in the row view, cast to the type of the
 * holder field, and stored; unbind sets those nineteen fields back to null. Many ids are the same
 * ones the graphic row uses, including publisher name, time, level icon, comment and sponsor
 * controls and the dividers. Both layouts must therefore define them, and the mood layout must
 * also define mood_content_tv, ancher_photos, ancher_mood and root__mood_id. bind runs from
 * MoodViewHolder's constructor through ButterKnife.bind, once for each newly inflated row.
 */
package com.youku.crazytogether.app.modules.lobby.adapter;

import com.youku.crazytogether.R;

/**
 * Bounded by MoodViewHolder and kept in the holder's package, so it can write the holder's
 * package-private fields directly.
 */
public class DynamicAttentionAdapter$MoodViewHolder$$ViewBinder<T extends com.youku.crazytogether.app.modules.lobby.adapter.DynamicAttentionAdapter.MoodViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.publishTimeTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_publisher_time_tv, "field 'publishTimeTv'"), R.id.dynamic_publisher_time_tv, "field 'publishTimeTv'");
    target.publishNameTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'publishNameTv'"), R.id.dynamic_publisher_name_tv, "field 'publishNameTv'");
    target.publishRoleIv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_publisher_level_iv, "field 'publishRoleIv'"), R.id.dynamic_publisher_level_iv, "field 'publishRoleIv'");
    target.mood_content_tv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.mood_content_tv, "field 'mood_content_tv'"), R.id.mood_content_tv, "field 'mood_content_tv'");
    target.fansWallCommentLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_comment_layout, "field 'fansWallCommentLayout'"), R.id.dynamic_comment_layout, "field 'fansWallCommentLayout'");
    target.mDynmaicPariseBtn = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_love_btn, "field 'mDynmaicPariseBtn'"), R.id.dynamic_love_btn, "field 'mDynmaicPariseBtn'");
    target.mDynamicCommentBtn = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"), R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'");
    target.mDynamicSponsorBtn = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"), R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    // The large face image and the small publisher photo are separate ids. getView later loads the
    // same avatar url into both.
    target.ancherFaceIv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.ancher_photos, "field 'ancherFaceIv'"), R.id.ancher_photos, "field 'ancherFaceIv'");
    target.ancherMoodIv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.ancher_mood, "field 'ancherMoodIv'"), R.id.ancher_mood, "field 'ancherMoodIv'");
    target.mRelativeLayout_root__mood = finder.castView((android.view.View) finder.findRequiredView(source, R.id.root__mood_id, "field 'mRelativeLayout_root__mood'"), R.id.root__mood_id, "field 'mRelativeLayout_root__mood'");
    target.mDynamicPublisherPhotoIv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"), R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'");
    target.mDynamicWatchMoreTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"), R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'");
    target.mDynamicSponsorLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"), R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'");
    target.mDynamicSponsorNumTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"), R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'");
    target.mDynamicSponsorListTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"), R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'");
    // The two dividers are plain View fields, so no cast is applied to the lookup result.
    target.mDynamicSponsorDiver = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicItemDiver = finder.findRequiredView(source, R.id.dynamic_attention_item_diver, "field 'mDynamicItemDiver'");
    target.mDynamicAttentionAnchorLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'"), R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'");
  }

  @Override
  public void unbind(T target) {
    target.publishTimeTv = null;
    target.publishNameTv = null;
    target.publishRoleIv = null;
    target.mood_content_tv = null;
    target.fansWallCommentLayout = null;
    target.mDynmaicPariseBtn = null;
    target.mDynamicCommentBtn = null;
    target.mDynamicSponsorBtn = null;
    target.ancherFaceIv = null;
    target.ancherMoodIv = null;
    target.mRelativeLayout_root__mood = null;
    target.mDynamicPublisherPhotoIv = null;
    target.mDynamicWatchMoreTv = null;
    target.mDynamicSponsorLayout = null;
    target.mDynamicSponsorNumTv = null;
    target.mDynamicSponsorListTv = null;
    target.mDynamicSponsorDiver = null;
    target.mDynamicItemDiver = null;
    target.mDynamicAttentionAnchorLayout = null;
  }
}
