/*
 * Connects the viewer community fragment's fields to views in its inflated layout through
 * ButterKnife. bind first lets the parent binder fill inherited fields, then looks up each view by
 * resource id in the source object via the Finder, casts it to the field's declared type and
 * assigns it, and attaches a click listener to one of them. unbind reverses this: after the parent
 * clears its fields, every field set here is reset to null so the fragment stops holding
 * references to views after they are torn down.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.RoomCommunityLv;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskLayout;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityCoffersV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityLevelV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewHotCircleLayout;

/**
 * The type parameter keeps the bound target typed as the viewer fragment, so these package-visible
 * fields can be written directly while the superclass handles the shared base fields.
 */
public class ActorCommunityViewerFragment$$ViewBinder<T extends ActorCommunityViewerFragment> extends ActorCommunityBaseFragment$$ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, T viewerFragment, Object object) {
      // Inherited fields are bound first, so any lookup failure in the base layout surfaces before
      // the viewer-specific views are searched.
      super.bind(finder, viewerFragment, object);
      // findRequiredView fails with the given description when the id is absent, so each of these
      // views must exist in the layout; castView then checks the view against the field's type.
      viewerFragment.mTabComPublicEt = (TextView)finder.castView((View)finder.findRequiredView(object, R.id.tab_com_public_et, "field \'mTabComPublicEt\'"), R.id.tab_com_public_et, "field \'mTabComPublicEt\'");
      viewerFragment.mTabComPublicIv = (ImageView)finder.castView((View)finder.findRequiredView(object, R.id.tab_com_public_iv, "field \'mTabComPublicIv\'"), R.id.tab_com_public_iv, "field \'mTabComPublicIv\'");
      viewerFragment.mTabComCv = (CardView)finder.castView((View)finder.findRequiredView(object, R.id.tab_com_cv, "field \'mTabComCv\'"), R.id.tab_com_cv, "field \'mTabComCv\'");
      viewerFragment.mLayoutCommunityPubContent = (LinearLayout)finder.castView((View)finder.findRequiredView(object, R.id.layout_community_pub_content, "field \'mLayoutCommunityPubContent\'"), R.id.layout_community_pub_content, "field \'mLayoutCommunityPubContent\'");
      // A single lookup serves both the field and the click handler, which is why the description
      // names both and the view is kept in a local.
      View view = (View)finder.findRequiredView(object, R.id.community_what_is_goto, "field \'mCommunityWhatIsGoto\' and method \'whatCommunityBtnClicked\'");
      viewerFragment.mCommunityWhatIsGoto = (TextView)finder.castView(view, R.id.community_what_is_goto, "field \'mCommunityWhatIsGoto\'");
      // The listener receives this binder and the fragment, so the click is routed back to that
      // fragment instance.
      view.setOnClickListener(new WhatCommunityClickListener(this, viewerFragment));
      viewerFragment.mLayoutCommunityLevel = (ViewCommunityLevelV2)finder.castView((View)finder.findRequiredView(object, R.id.layout_community_level, "field \'mLayoutCommunityLevel\'"), R.id.layout_community_level, "field \'mLayoutCommunityLevel\'");
      viewerFragment.mLayoutCommunityHotCircle = (ViewHotCircleLayout)finder.castView((View)finder.findRequiredView(object, R.id.layout_community_hot_circle, "field \'mLayoutCommunityHotCircle\'"), R.id.layout_community_hot_circle, "field \'mLayoutCommunityHotCircle\'");
      // The field is declared as plain View, so no cast step is needed after the lookup.
      viewerFragment.mTabComDiver = (View)finder.findRequiredView(object, R.id.tab_com_diver, "field \'mTabComDiver\'");
      viewerFragment.mTabTaskId = (ShowTaskLayout)finder.castView((View)finder.findRequiredView(object, R.id.tab_task_id, "field \'mTabTaskId\'"), R.id.tab_task_id, "field \'mTabTaskId\'");
      viewerFragment.mLayoutRoomCommunity = (RoomCommunityLv)finder.castView((View)finder.findRequiredView(object, R.id.layout_room_community, "field \'mLayoutRoomCommunity\'"), R.id.layout_room_community, "field \'mLayoutRoomCommunity\'");
      viewerFragment.mLayoutCommunityCoffers = (ViewCommunityCoffersV2)finder.castView((View)finder.findRequiredView(object, R.id.layout_community_coffers, "field \'mLayoutCommunityCoffers\'"), R.id.layout_community_coffers, "field \'mLayoutCommunityCoffers\'");
      viewerFragment.mComParentLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(object, R.id.com_parent_layout, "field \'mComParentLayout\'"), R.id.com_parent_layout, "field \'mComParentLayout\'");
      viewerFragment.mTabComScrollcontainer = (ScrollView)finder.castView((View)finder.findRequiredView(object, R.id.tab_com_scrollcontainer, "field \'mTabComScrollcontainer\'"), R.id.tab_com_scrollcontainer, "field \'mTabComScrollcontainer\'");
   }

   @Override
   public void unbind(T viewerFragment) {
      // The parent's fields are cleared before this class's own, mirroring the order used in bind.
      super.unbind(viewerFragment);
      viewerFragment.mTabComPublicEt = null;
      viewerFragment.mTabComPublicIv = null;
      viewerFragment.mTabComCv = null;
      viewerFragment.mLayoutCommunityPubContent = null;
      viewerFragment.mCommunityWhatIsGoto = null;
      viewerFragment.mLayoutCommunityLevel = null;
      viewerFragment.mLayoutCommunityHotCircle = null;
      viewerFragment.mTabComDiver = null;
      viewerFragment.mTabTaskId = null;
      viewerFragment.mLayoutRoomCommunity = null;
      viewerFragment.mLayoutCommunityCoffers = null;
      viewerFragment.mComParentLayout = null;
      viewerFragment.mTabComScrollcontainer = null;
   }
}
