/*
 * Copies view references from an inflated graphic row into the fields of a
 * DynamicAttentionAdapter.GraphicViewHolder, and clears them again. ButterKnife.bind(this, view)
 * in the holder's constructor reaches bind here, with the row view as source. Each field is then
 * looked up by its layout id through the Finder, and the lookup requires the view to be present.
 * unbind sets every field that bind filled back to null. The ids used here are the ones the
 * adapter's update methods also search for with findViewById.
 */
package com.youku.crazytogether.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomEllipsizeTextView;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomFanWallBtn;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomMultiPicDisplayLayout;

/**
 * Works for the holder and any subclass of it, because T only needs to expose the fields assigned
 * below.
 */
public class DynamicAttentionAdapter$GraphicViewHolder$$ViewBinder<T extends DynamicAttentionAdapter.GraphicViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // findRequiredView finds the view under source by id, and castView casts it to the field's
        // type. The quoted text names the field in the error raised when the id is absent or the
        // view has another type.
        target.mDynamicPublisherPhotoIv = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"), R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'");
        target.mDynamicPublisherLevelIv = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'"), R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'");
        target.mDynamicPublisherNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'"), R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'");
        target.mDynamicPublisherTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'"), R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'");
        // The dynamic_custom_gridLayout id is bound to the multi-picture layout that the adapter
        // feeds with the item's picture list.
        target.mCustomMultiPicDisplayLayout = (CustomMultiPicDisplayLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_custom_gridLayout, "field 'mCustomMultiPicDisplayLayout'"), R.id.dynamic_custom_gridLayout, "field 'mCustomMultiPicDisplayLayout'");
        target.mCustomEllipsizeTextView = (CustomEllipsizeTextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_ellipsize_tv, "field 'mCustomEllipsizeTextView'"), R.id.dynamic_ellipsize_tv, "field 'mCustomEllipsizeTextView'");
        target.mDynamicCommentLayout = (CustomDynamicAttentionCommentLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'"), R.id.dynamic_comment_layout, "field 'mDynamicCommentLayout'");
        // The sponsor, comment and like buttons all share one custom button type. The adapter tags
        // each of them with the item key under the button's own id.
        target.mDynamicSponsorBtn = (CustomFanWallBtn) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"), R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
        target.mDynamicCommentBtn = (CustomFanWallBtn) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"), R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'");
        // This button is bound to dynamic_love_btn. The adapter later finds it by that id when it
        // refreshes the like state of a visible row.
        target.mDynmaicPariseBtn = (CustomFanWallBtn) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_love_btn, "field 'mDynmaicPariseBtn'"), R.id.dynamic_love_btn, "field 'mDynmaicPariseBtn'");
        target.mDynamicWatchMoreTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"), R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'");
        target.mDynamicSponsorLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"), R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'");
        target.mDynamicSponsorNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"), R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'");
        target.mDynamicSponsorListTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"), R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'");
        // The two divider fields are declared as plain View, so the found view is assigned without
        // a castView step.
        target.mDynamicSponsorDiver = (View) finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
        target.mDynamicItemDiver = (View) finder.findRequiredView(source, R.id.dynamic_attention_item_diver, "field 'mDynamicItemDiver'");
        target.mDynamicAttentionAnchorLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'"), R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'");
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
