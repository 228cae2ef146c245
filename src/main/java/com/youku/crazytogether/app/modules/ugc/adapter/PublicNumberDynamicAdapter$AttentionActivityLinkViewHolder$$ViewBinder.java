/*
 * Finds seventeen views by resource ID inside an activity-link list item and stores each one in
 * the matching field of the view holder. unbind later sets the same seventeen fields back to null.
 * Code that reads these fields must run after bind and before unbind: before bind they are unset,
 * and after unbind they are null. The generic bound lets one binder fill the holder class or any
 * subclass of it.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

// ----------------------------------------------------------------------
// Automatically generated code
// ----------------------------------------------------------------------
public class PublicNumberDynamicAdapter$AttentionActivityLinkViewHolder$$ViewBinder<T extends PublicNumberDynamicAdapter.AttentionActivityLinkViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView locates the view under the ID, then castView
   * converts it to the field's declared type. If the ID is missing or the view has the wrong type,
   * the finder throws an error that quotes the description text. The exception leaves bind at
   * once, so every field after the failing one stays unset. The finder resolves each ID within
   * source.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // This one local is reused for every lookup. Each pair of lines overwrites it before the cast,
    // so it only ever holds the view found most recently.
    View view;
    // The quoted text is used only in the finder's error message. It has no effect on which view
    // is bound or where it is stored.
    view = finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'");
    target.mDynamicPublisherPhotoIv = finder.castView(view, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'");
    view = finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'");
    target.mDynamicPublisherNameTv = finder.castView(view, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'");
    view = finder.findRequiredView(source, R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'");
    target.mDynamicPublisherLevelIv = finder.castView(view, R.id.dynamic_publisher_level_iv, "field 'mDynamicPublisherLevelIv'");
    view = finder.findRequiredView(source, R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'");
    target.mDynamicPublisherTimeTv = finder.castView(view, R.id.dynamic_publisher_time_tv, "field 'mDynamicPublisherTimeTv'");
    view = finder.findRequiredView(source, R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'");
    target.mDynamicAttentionAnchorLayout = finder.castView(view, R.id.dynamic_attention_anchor_layout, "field 'mDynamicAttentionAnchorLayout'");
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
    // There is no castView step here. The found View is stored as is, so the field accepts
    // whatever view the layout has under this ID and can never fail the cast.
    view = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicSponsorDiver = view;
    view = finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    target.mDynamicSponsorBtn = finder.castView(view, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    view = finder.findRequiredView(source, R.id.dynamicParent, "field 'mDynamicParent'");
    target.mDynamicParent = finder.castView(view, R.id.dynamicParent, "field 'mDynamicParent'");
    // The ID name and the field name differ here. The pairing comes only from this line, so
    // renaming either side means editing the ID, the field and the description text together.
    view = finder.findRequiredView(source, R.id.imageviewActivityBigPic, "field 'mCustomSelectorImageView'");
    target.mCustomSelectorImageView = finder.castView(view, R.id.imageviewActivityBigPic, "field 'mCustomSelectorImageView'");
    view = finder.findRequiredView(source, R.id.textActivityDesc, "field 'mTextActivityDesc'");
    target.mTextActivityDesc = finder.castView(view, R.id.textActivityDesc, "field 'mTextActivityDesc'");
  }

  /**
   * Clears each reference that bind set, so the holder no longer keeps those views reachable. The
   * views themselves are not changed, and any later read of these fields gets null.
   */
  @Override public void unbind(T target) {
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
