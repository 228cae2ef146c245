/*
 * Connects the views of one attention-list item layout to the fields of
 * AttentionActivityShowViewHolder, and later releases them. bind looks up sixteen views by
 * resource id in the source object, casts each one to the field's declared type and stores it on
 * the holder. unbind sets the same sixteen fields back to null. The class keeps no state of its
 * own, so one instance can serve any number of holders, and bind must run before the holder reads
 * its fields.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFansWallCommentLayout;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;

public class LobbyAttentionAdapter$AttentionActivityShowViewHolder$$ViewBinder<T extends LobbyAttentionAdapter.AttentionActivityShowViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws instead of returning null when the id
   * is absent from source. The quoted field description is the text used in that error.
   * Assignments run top to bottom, so a failure partway leaves the earlier fields set and the
   * later ones untouched.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Stored as a plain View with no cast, so the layout may use any view class for this id. The
    // same R.id.attentionFirstDiver is bound in the other attention holders under a different
    // field name.
    target.mAttentionActivityShowFirstItemDivider = finder.findRequiredView(source, R.id.attentionFirstDiver, "field 'mAttentionActivityShowFirstItemDivider'");
    // castView checks that the found view really is an ImageView and throws with the field
    // description if it is not. Changing the widget class in the layout therefore breaks binding
    // here rather than later in the adapter.
    target.mDynamicPublisherPhotoIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"), R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"));
    target.mDynamicPublisherNameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'"), R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'"));
    target.mDynamicSponsorNumTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"), R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"));
    target.mDynamicSponsorListTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"), R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"));
    target.mDynamicSponsorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"), R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"));
    target.mDynamicCommentLayout = ((CustomFansWallCommentLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'"), R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'"));
    target.mDynamicWatchMoreTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"), R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"));
    target.mDynamicLoveBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_love_btn, "field 'mDynamicLoveBtn'"), R.id.dynamic_love_btn, "field 'mDynamicLoveBtn'"));
    target.mDynamicCommentBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"), R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"));
    // There is no cast here either, so this separator can be any view type as long as the id
    // exists.
    target.mDynamicSponsorDiver = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicSponsorBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"), R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"));
    target.mDynamicParent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamicParent, "field 'mDynamicParent'"), R.id.dynamicParent, "field 'mDynamicParent'"));
    target.mCustomSelectorImageView = ((CustomSelectorImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageviewActivityBigPic, "field 'mCustomSelectorImageView'"), R.id.imageviewActivityBigPic, "field 'mCustomSelectorImageView'"));
    target.mTextActivityDesc = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.textActivityDesc, "field 'mTextActivityDesc'"), R.id.textActivityDesc, "field 'mTextActivityDesc'"));
    // In this layout the id anchorLiveNumber must resolve to an ImageView, while the live holder
    // binds the same id as a TextView; each layout decides the class behind the id.
    target.mImageViewLive = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.anchorLiveNumber, "field 'mImageViewLive'"), R.id.anchorLiveNumber, "field 'mImageViewLive'"));
  }

  /**
   * Clears every field that bind assigned, in the same order, so the holder stops referencing the
   * item views. Any field read after this is null until bind runs again.
   */
  @Override
  public void unbind(T target)
  {
    target.mAttentionActivityShowFirstItemDivider = null;
    target.mDynamicPublisherPhotoIv = null;
    target.mDynamicPublisherNameTv = null;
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
    target.mCustomSelectorImageView = null;
    target.mTextActivityDesc = null;
    target.mImageViewLive = null;
  }
}
