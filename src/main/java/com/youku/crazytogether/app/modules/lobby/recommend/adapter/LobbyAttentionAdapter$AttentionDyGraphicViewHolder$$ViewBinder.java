/*
 * Connects the views of an attention-list item built around a CustomEllipsizeTextView and a
 * CustomMultiPicDisplayLayout to the fields of AttentionDyGraphicViewHolder. bind finds eighteen
 * views by resource id in the source object, casts each to the declared field type and assigns it;
 * unbind returns the same eighteen fields to null. It shares the publisher, sponsor, comment and
 * button ids with the activity holder, but has no activity picture or description views. No state
 * is kept in the binder between calls.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc.widgets.CustomFansWallCommentLayout;
import com.youku.laifeng.ugc.widget.CustomEllipsizeTextView;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.CustomMultiPicDisplayLayout;

public class LobbyAttentionAdapter$AttentionDyGraphicViewHolder$$ViewBinder<T extends LobbyAttentionAdapter.AttentionDyGraphicViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order and stops at the first missing id or wrong view class,
   * because findRequiredView and castView throw rather than return null. Fields after the failing
   * one keep their old values.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This is a plain View with no cast; this holder reads attentionFirstDiver into its own field
    // name.
    target.mAttentionDyGraphicFirstItemDivider = finder.findRequiredView(source, R.id.attentionFirstDiver, "field 'mAttentionDyGraphicFirstItemDivider'");
    target.mDynamicPublisherPhotoIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"), R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"));
    target.mDynamicPublisherNameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'"), R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'"));
    target.mDynamicPublisherLevelIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'"), R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'"));
    target.mDynamicPublisherTimeTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'"), R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'"));
    target.mDynamicAttentionAnchorLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'"), R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'"));
    // dynamic_ellipsize_tv must hold a CustomEllipsizeTextView or a subclass, otherwise castView
    // throws naming mDynamicEllipsizeTv.
    target.mDynamicEllipsizeTv = ((CustomEllipsizeTextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_ellipsize_tv, "field 'mDynamicEllipsizeTv'"), R.id.dynamic_ellipsize_tv, "field 'mDynamicEllipsizeTv'"));
    // The id dynamic_custom_gridLayout must hold a CustomMultiPicDisplayLayout, and the cast is
    // checked during binding, not when the holder first uses the field.
    target.mDynamicCustomGridLayout = ((CustomMultiPicDisplayLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_custom_gridLayout, "field 'mDynamicCustomGridLayout'"), R.id.dynamic_custom_gridLayout, "field 'mDynamicCustomGridLayout'"));
    target.mDynamicSponsorNumTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"), R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"));
    target.mDynamicSponsorListTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"), R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"));
    target.mDynamicSponsorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"), R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"));
    target.mDynamicCommentLayout = ((CustomFansWallCommentLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'"), R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'"));
    target.mDynamicWatchMoreTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"), R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"));
    // Both action buttons use CustomFanWallBtn, and a different class under either id makes
    // binding fail.
    target.mDynamicLoveBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_love_btn, "field 'mDynamicLoveBtn'"), R.id.dynamic_love_btn, "field 'mDynamicLoveBtn'"));
    target.mDynamicCommentBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"), R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"));
    // Like the first divider, this is a plain View, so only the id must exist.
    target.mDynamicSponsorDiver = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicSponsorBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"), R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"));
    // This is the last lookup; reaching the end of bind means all eighteen fields are non-null.
    target.mDynamicParent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamicParent, "field 'mDynamicParent'"), R.id.dynamicParent, "field 'mDynamicParent'"));
  }

  /**
   * Releases the holder's view references by nulling all eighteen fields in bind's order. Reading
   * a field after this yields null until bind runs again.
   */
  @Override
  public void unbind(T target)
  {
    target.mAttentionDyGraphicFirstItemDivider = null;
    target.mDynamicPublisherPhotoIv = null;
    target.mDynamicPublisherNameTv = null;
    target.mDynamicPublisherLevelIv = null;
    target.mDynamicPublisherTimeTv = null;
    target.mDynamicAttentionAnchorLayout = null;
    target.mDynamicEllipsizeTv = null;
    target.mDynamicCustomGridLayout = null;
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
  }
}
