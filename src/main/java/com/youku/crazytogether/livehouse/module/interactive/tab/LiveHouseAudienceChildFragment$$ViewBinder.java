/*
 * Binds the seven views of LiveHouseAudienceChildFragment's layout to its fields and sets them to
 * null on unbind. Unlike the community binder, it implements ViewBinder directly and has no parent
 * bindings to run. Each lookup is required: a missing id throws with a message naming the field.
 * castView converts each view to the field's declared type, such as the pull-to-refresh scroll
 * view or the view flipper.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class LiveHouseAudienceChildFragment$$ViewBinder<T extends com.youku.crazytogether.livehouse.module.interactive.tab.LiveHouseAudienceChildFragment> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {

        target.mAudienceLiveHouseSv = finder.castView((View)finder.findRequiredView(source,R.id.audience__livehouse_sv,"field \'mAudienceLiveHouseSv\'"),R.id.audience__livehouse_sv,"field \'mAudienceLiveHouseSv\'");
        target.mLiveHouseViewFlipper = finder.castView((View)finder.findRequiredView(source,R.id.audience_live_house__viewFlipper,"field \'mLiveHouseViewFlipper\'"),R.id.audience_live_house__viewFlipper,"field \'mLiveHouseViewFlipper\'");
        target.mAudienceLiveHouseHotTv = finder.castView((View)finder.findRequiredView(source,R.id.audience_live_house_hot_tv,"field \'mAudienceLiveHouseHotTv\'"),R.id.audience_live_house_hot_tv,"field \'mAudienceLiveHouseHotTv\'");
        target.mAudienceLiveHouseRankLayout = finder.castView((View)finder.findRequiredView(source,R.id.audience_live_house_rank_layout,"field \'mAudienceLiveHouseRankLayout\'"),R.id.audience_live_house_rank_layout,"field \'mAudienceLiveHouseRankLayout\'");
        target.mArtistRankLayout = finder.castView((View)finder.findRequiredView(source,R.id.audience_live_house_artist_layout,"field \'mArtistRankLayout\'"),R.id.audience_live_house_artist_layout,"field \'mArtistRankLayout\'");
        target.mAudienceTabEmptyLayout = finder.castView((View)finder.findRequiredView(source,R.id.audience_tab_empty_layout,"field \'mAudienceTabEmptyLayout\'"),R.id.audience_tab_empty_layout,"field \'mAudienceTabEmptyLayout\'");
        // The fragment reorders the two rank layouts inside this container, so both of them must
        // be its children.
        target.mRankContainer = finder.castView((View)finder.findRequiredView(source,R.id.rank_container,"field \'mRankContainer\'"),R.id.rank_container,"field \'mRankContainer\'");
    }

    @Override
    public void unbind(T target) {
        // The fragment's onDestroyView triggers this. Afterwards the fragment holds no view
        // references, and any access to these fields sees null.
        target.mAudienceLiveHouseSv = null;
        target.mLiveHouseViewFlipper = null;
        target.mAudienceLiveHouseHotTv = null;
        target.mAudienceLiveHouseRankLayout = null;
        target.mArtistRankLayout = null;
        target.mAudienceTabEmptyLayout = null;
        target.mRankContainer = null;
    }
}
