/*
 * Binds the six shared notice and community views of ActorCommunityBaseFragment from the source by
 * ID, casting each to its field's type, and nulls all of them on unbind. Each lookup is required,
 * so a layout missing any of these IDs fails on bind with a message naming the field. The owner
 * binder calls this bind first and then adds its own lookups.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ActorCommunityBaseFragment$$ViewBinder<T extends ActorCommunityBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_room_community, "field 'mLayoutRoomCommunity'");
    target.mLayoutRoomCommunity = finder.castView(view, R.id.layout_room_community, "field 'mLayoutRoomCommunity'");
    view = finder.findRequiredView(source, R.id.layout_community_pub_content, "field 'mCommunityPubContent'");
    target.mCommunityPubContent = finder.castView(view, R.id.layout_community_pub_content, "field 'mCommunityPubContent'");
    view = finder.findRequiredView(source, R.id.tab_com_cv, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.tab_com_cv, "field 'mCardView'");
    view = finder.findRequiredView(source, R.id.com_parent_layout, "field 'mParentLayout'");
    target.mParentLayout = finder.castView(view, R.id.com_parent_layout, "field 'mParentLayout'");
    view = finder.findRequiredView(source, R.id.tab_com_public_et, "field 'mNoticeTv'");
    target.mNoticeTv = finder.castView(view, R.id.tab_com_public_et, "field 'mNoticeTv'");
    view = finder.findRequiredView(source, R.id.tab_com_public_iv, "field 'mNoticeEditIv'");
    target.mNoticeEditIv = finder.castView(view, R.id.tab_com_public_iv, "field 'mNoticeEditIv'");
  }

  /**
   * Clearing these references lets the views be released once the fragment's view is destroyed
   * while the fragment object itself lives on.
   */
  @Override public void unbind(T target) {
    target.mLayoutRoomCommunity = null;
    target.mCommunityPubContent = null;
    target.mCardView = null;
    target.mParentLayout = null;
    target.mNoticeTv = null;
    target.mNoticeEditIv = null;
  }
}
