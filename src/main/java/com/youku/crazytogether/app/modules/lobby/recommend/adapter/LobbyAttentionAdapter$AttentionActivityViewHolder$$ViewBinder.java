/*
 * Connects the views of an attention-list activity item to the fields of
 * AttentionActivityViewHolder, and releases them afterwards. bind finds eighteen views by resource
 * id in the source object, casts each to its field's declared type and assigns it; unbind nulls
 * the same eighteen fields. Compared with the activity-show holder, it adds the publisher level,
 * publisher time and anchor layout views and has no mImageViewLive. The binder holds no state, so
 * the holder owns every reference it receives.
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
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;

public class LobbyAttentionAdapter$AttentionActivityViewHolder$$ViewBinder<T extends LobbyAttentionAdapter.AttentionActivityViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The holder fields are assigned directly, so they must be visible within this package.
   * findRequiredView throws if an id is missing from source, and castView throws if the found view
   * has another class, each naming the field in the message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Taken as a plain View, so any view class under attentionFirstDiver is accepted.
    target.mAttentionActivityFirstItemDivider = finder.findRequiredView(source, R.id.attentionFirstDiver, "field 'mAttentionActivityFirstItemDivider'");
    target.mDynamicPublisherPhotoIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"), R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"));
    target.mDynamicPublisherNameTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'"), R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'"));
    // The level and time views are required too, so a layout without them fails binding at this
    // step.
    target.mDynamicPublisherLevelIv = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'"), R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'"));
    target.mDynamicPublisherTimeTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'"), R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'"));
    // Cast to RelativeLayout, so the container with this id must be a RelativeLayout or a subclass
    // of it.
    target.mDynamicAttentionAnchorLayout = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'"), R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'"));
    target.mDynamicSponsorNumTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"), R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"));
    target.mDynamicSponsorListTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"), R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"));
    target.mDynamicSponsorLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"), R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"));
    // Cast to CustomFansWallCommentLayout, so a plain layout class under this id would fail the
    // cast.
    target.mDynamicCommentLayout = ((CustomFansWallCommentLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'"), R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'"));
    target.mDynamicWatchMoreTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"), R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"));
    target.mDynamicLoveBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_love_btn, "field 'mDynamicLoveBtn'"), R.id.dynamic_love_btn, "field 'mDynamicLoveBtn'"));
    target.mDynamicCommentBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"), R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"));
    // Unlike the buttons around it, this view has no cast, so only the id has to exist.
    target.mDynamicSponsorDiver = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicSponsorBtn = ((CustomFanWallBtn)finder.castView((View)finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"), R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"));
    target.mDynamicParent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.dynamicParent, "field 'mDynamicParent'"), R.id.dynamicParent, "field 'mDynamicParent'"));
    // CustomSelectorImageView is required here, and a standard ImageView under
    // imageviewActivityBigPic would fail the cast.
    target.mCustomSelectorImageView = ((CustomSelectorImageView)finder.castView((View)finder.findRequiredView(source, R.id.imageviewActivityBigPic, "field 'mCustomSelectorImageView'"), R.id.imageviewActivityBigPic, "field 'mCustomSelectorImageView'"));
    target.mTextActivityDesc = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.textActivityDesc, "field 'mTextActivityDesc'"), R.id.textActivityDesc, "field 'mTextActivityDesc'"));
  }

  /**
   * Nulls the fields in the order bind set them. It only drops the holder's references and changes
   * nothing inside the views themselves.
   */
  @Override
  public void unbind(T target)
  {
    target.mAttentionActivityFirstItemDivider = null;
    target.mDynamicPublisherPhotoIv = null;
    target.mDynamicPublisherNameTv = null;
    target.mDynamicPublisherLevelIv = null;
    target.mDynamicPublisherTimeTv = null;
    target.mDynamicAttentionAnchorLayout = null;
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
  }
}
