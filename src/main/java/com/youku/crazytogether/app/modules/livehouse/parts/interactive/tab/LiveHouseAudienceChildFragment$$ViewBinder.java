/*
 * Binds seven views from the inflated audience-tab layout into the fields of a
 * LiveHouseAudienceChildFragment, and clears them again. ButterKnife.bind in the fragment's
 * onCreateView calls bind, and ButterKnife.unbind in onDestroyView calls unbind. The fragment's
 * listener checks one of these fields for null to tell whether its views are still alive.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class LiveHouseAudienceChildFragment$$ViewBinder<T extends LiveHouseAudienceChildFragment> implements ViewBinder<T> {
  /**
   * Each view is looked up by resource id with findRequiredView and then cast to the field's
   * declared type with castView. The quoted field name is only used in the error message when the
   * id is missing or the type does not match.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audience__livehouse_sv, "field 'mAudienceLiveHouseSv'");
    target.mAudienceLiveHouseSv = finder.castView(view, R.id.audience__livehouse_sv, "field 'mAudienceLiveHouseSv'");
    view = finder.findRequiredView(source, R.id.audience_live_house__viewFlipper, "field 'mLiveHouseViewFlipper'");
    target.mLiveHouseViewFlipper = finder.castView(view, R.id.audience_live_house__viewFlipper, "field 'mLiveHouseViewFlipper'");
    view = finder.findRequiredView(source, R.id.audience_live_house_hot_tv, "field 'mAudienceLiveHouseHotTv'");
    target.mAudienceLiveHouseHotTv = finder.castView(view, R.id.audience_live_house_hot_tv, "field 'mAudienceLiveHouseHotTv'");
    view = finder.findRequiredView(source, R.id.audience_live_house_rank_layout, "field 'mAudienceLiveHouseRankLayout'");
    target.mAudienceLiveHouseRankLayout = finder.castView(view, R.id.audience_live_house_rank_layout, "field 'mAudienceLiveHouseRankLayout'");
    view = finder.findRequiredView(source, R.id.audience_live_house_artist_layout, "field 'mArtistRankLayout'");
    target.mArtistRankLayout = finder.castView(view, R.id.audience_live_house_artist_layout, "field 'mArtistRankLayout'");
    view = finder.findRequiredView(source, R.id.audience_tab_empty_layout, "field 'mAudienceTabEmptyLayout'");
    target.mAudienceTabEmptyLayout = finder.castView(view, R.id.audience_tab_empty_layout, "field 'mAudienceTabEmptyLayout'");
    view = finder.findRequiredView(source, R.id.rank_container, "field 'mRankContainer'");
    target.mRankContainer = finder.castView(view, R.id.rank_container, "field 'mRankContainer'");
  }

  /**
   * Nulls the same seven fields that bind set, so the fragment holds no views once its view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.mAudienceLiveHouseSv = null;
    target.mLiveHouseViewFlipper = null;
    target.mAudienceLiveHouseHotTv = null;
    target.mAudienceLiveHouseRankLayout = null;
    target.mArtistRankLayout = null;
    target.mAudienceTabEmptyLayout = null;
    target.mRankContainer = null;
  }
}
