/*
 * Copies view references from an inflated mood row into the fields of a
 * DynamicAttentionAdapter.MoodViewHolder, and clears them again. The holder's constructor calls
 * ButterKnife.bind(this, view), which runs bind with the row view as source. Every field is found
 * by layout id through the Finder and cast to its declared type. Many ids, such as the like,
 * comment and sponsor buttons, the comment layout and the watch-more text, match the graphic row's
 * ids. That shared set is why the adapter's id-based update methods work on both kinds of row.
 * unbind nulls every field that bind set.
 */
package com.youku.crazytogether.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.fanswall.fansWallShow.widget.CustomFanWallBtn;

/**
 * The type parameter lets this binder serve MoodViewHolder or a subclass that inherits these same
 * field names.
 */
public class DynamicAttentionAdapter$MoodViewHolder$$ViewBinder<T extends DynamicAttentionAdapter.MoodViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // The quoted text names the target field in the error raised when the id is missing or the
        // view cannot be cast.
        target.publishTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_publisher_time_tv, "field 'publishTimeTv'"), R.id.dynamic_publisher_time_tv, "field 'publishTimeTv'");
        target.publishNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'publishNameTv'"), R.id.dynamic_publisher_name_tv, "field 'publishNameTv'");
        // The role icon field uses the same dynamic_publisher_level_iv id that the graphic holder
        // binds as its level icon.
        target.publishRoleIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_publisher_level_iv, "field 'publishRoleIv'"), R.id.dynamic_publisher_level_iv, "field 'publishRoleIv'");
        target.mood_content_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mood_content_tv, "field 'mood_content_tv'"), R.id.mood_content_tv, "field 'mood_content_tv'");
        // The comment list layout is bound under the shared dynamic_comment_layout id.
        // updateCommentView and updateCommentCountView search for that id inside each visible row.
        target.fansWallCommentLayout = (CustomDynamicAttentionCommentLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_comment_layout, "field 'fansWallCommentLayout'"), R.id.dynamic_comment_layout, "field 'fansWallCommentLayout'");
        target.mDynmaicPariseBtn = (CustomFanWallBtn) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_love_btn, "field 'mDynmaicPariseBtn'"), R.id.dynamic_love_btn, "field 'mDynmaicPariseBtn'");
        target.mDynamicCommentBtn = (CustomFanWallBtn) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'"), R.id.dynamic_comment_btn, "field 'mDynamicCommentBtn'");
        target.mDynamicSponsorBtn = (CustomFanWallBtn) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'"), R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
        // The ancher_photos and ancher_mood ids exist only in the mood layout. The adapter loads
        // the publisher picture and the mood icon into them.
        target.ancherFaceIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ancher_photos, "field 'ancherFaceIv'"), R.id.ancher_photos, "field 'ancherFaceIv'");
        target.ancherMoodIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ancher_mood, "field 'ancherMoodIv'"), R.id.ancher_mood, "field 'ancherMoodIv'");
        target.mRelativeLayout_root__mood = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.root__mood_id, "field 'mRelativeLayout_root__mood'"), R.id.root__mood_id, "field 'mRelativeLayout_root__mood'");
        // The publisher photo is bound here as well. The adapter loads the same picture URL into
        // both this view and the one bound above.
        target.mDynamicPublisherPhotoIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'"), R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'");
        target.mDynamicWatchMoreTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'"), R.id.dynamic_watch_more_tv, "field 'mDynamicWatchMoreTv'");
        target.mDynamicSponsorLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'"), R.id.dynamic_sponsor_layout, "field 'mDynamicSponsorLayout'");
        target.mDynamicSponsorNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'"), R.id.dynamic_sponsor_num_tv, "field 'mDynamicSponsorNumTv'");
        target.mDynamicSponsorListTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'"), R.id.dynamic_sponsor_list_tv, "field 'mDynamicSponsorListTv'");
        // The dividers are plain View fields, so they skip the castView step.
        target.mDynamicSponsorDiver = (View) finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
        target.mDynamicItemDiver = (View) finder.findRequiredView(source, R.id.dynamic_attention_item_diver, "field 'mDynamicItemDiver'");
        target.mDynamicAttentionAnchorLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'"), R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'");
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
