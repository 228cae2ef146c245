/*
 * Binds the fifteen views of an activity-show list item into its view holder's fields by ID, and
 * nulls the same fifteen fields on unbind. The set matches the activity-link binder minus the
 * level, time and attention-anchor fields, plus one extra field at the end. As with the other
 * binders, the fields are valid only between bind and unbind.
 */
package com.youku.crazytogether.app.modules.ugc.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

// ----------------------------------------------------------------------
// Automatically generated code
// ----------------------------------------------------------------------
public class PublicNumberDynamicAdapter$AttentionActivityShowViewHolder$$ViewBinder<T extends PublicNumberDynamicAdapter.AttentionActivityShowViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A layout without one of these IDs, or with a view whose type does
   * not fit its field, makes the finder throw partway through, and the fields after that point
   * keep their old values. The lookups run in a fixed order, top to bottom.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // This shared local only carries each found view from the lookup to its cast. It holds no
    // state once bind returns.
    View view;
    view = finder.findRequiredView(source, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'");
    target.mDynamicPublisherPhotoIv = finder.castView(view, R.id.dynamic_publisher_photo_iv, "field 'mDynamicPublisherPhotoIv'");
    view = finder.findRequiredView(source, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'");
    target.mDynamicPublisherNameTv = finder.castView(view, R.id.dynamic_publisher_name_tv, "field 'mDynamicPublisherNameTv'");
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
    // Unlike its neighbours, this lookup is assigned without a cast. The field takes the plain
    // View under this ID, whatever its concrete type.
    view = finder.findRequiredView(source, R.id.dynamic_sponsor_diver, "field 'mDynamicSponsorDiver'");
    target.mDynamicSponsorDiver = view;
    view = finder.findRequiredView(source, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    target.mDynamicSponsorBtn = finder.castView(view, R.id.dynamic_sponsor_btn, "field 'mDynamicSponsorBtn'");
    view = finder.findRequiredView(source, R.id.dynamicParent, "field 'mDynamicParent'");
    target.mDynamicParent = finder.castView(view, R.id.dynamicParent, "field 'mDynamicParent'");
    view = finder.findRequiredView(source, R.id.imageviewActivityBigPic, "field 'mCustomSelectorImageView'");
    target.mCustomSelectorImageView = finder.castView(view, R.id.imageviewActivityBigPic, "field 'mCustomSelectorImageView'");
    view = finder.findRequiredView(source, R.id.textActivityDesc, "field 'mTextActivityDesc'");
    target.mTextActivityDesc = finder.castView(view, R.id.textActivityDesc, "field 'mTextActivityDesc'");
    // The anchorLiveNumber ID fills mImageViewLive here, so whatever view the layout has under
    // that ID must fit mImageViewLive's declared type. Otherwise castView throws.
    view = finder.findRequiredView(source, R.id.anchorLiveNumber, "field 'mImageViewLive'");
    target.mImageViewLive = finder.castView(view, R.id.anchorLiveNumber, "field 'mImageViewLive'");
  }

  /**
   * Sets each of the fifteen fields bound above back to null. The list must match bind's list, or
   * a field would keep holding a view after unbind.
   */
  @Override public void unbind(T target) {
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
