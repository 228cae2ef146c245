/*
 * Binds the seven shared views of the community base fragment from source by id. Each
 * findRequiredView fails if its id is absent, and castView converts the result to the field's
 * type. unbind sets all seven fields back to null. Subclass binders call these methods through
 * super before handling their own fields.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.module.interactive.view.RoomCommunityLv;

public class CommunityBaseFragment$$ViewBinder<T extends CommunityBaseFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {

    target.mLayoutRoomCommunity = finder.castView((View) finder.findRequiredView(source, R.id.layout_room_community, "field 'mLayoutRoomCommunity'"), R.id.layout_room_community, "field 'mLayoutRoomCommunity'");
    target.mCommunityPubContent = finder.castView((View) finder.findRequiredView(source, R.id.layout_community_pub_content, "field 'mCommunityPubContent'"), R.id.layout_community_pub_content, "field 'mCommunityPubContent'");
    target.mCardView = finder.castView((View) finder.findRequiredView(source, R.id.tab_com_cv, "field 'mCardView'"), R.id.tab_com_cv, "field 'mCardView'");
    target.mParentLayout = finder.castView((View) finder.findRequiredView(source, R.id.com_parent_layout, "field 'mParentLayout'"), R.id.com_parent_layout, "field 'mParentLayout'");
    target.mNoticeTv = finder.castView((View) finder.findRequiredView(source, R.id.tab_com_public_et, "field 'mNoticeTv'"), R.id.tab_com_public_et, "field 'mNoticeTv'");
    target.mNoticeEditIv = finder.castView((View) finder.findRequiredView(source, R.id.tab_com_public_iv, "field 'mNoticeEditIv'"), R.id.tab_com_public_iv, "field 'mNoticeEditIv'");
    // The divider field is typed as a plain View, so it is assigned with a direct cast and does
    // not go through castView.
    target.mCommunityDiverCoffers = (View) finder.findRequiredView(source, R.id.community_diver_coffers, "field 'mCommunityDiverCoffers'");
  }

  /**
   * Only the references are nulled, and the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.mLayoutRoomCommunity = null;
    target.mCommunityPubContent = null;
    target.mCardView = null;
    target.mParentLayout = null;
    target.mNoticeTv = null;
    target.mNoticeEditIv = null;
    target.mCommunityDiverCoffers = null;
  }
}
