/*
 * Holds the five views of one hot-live cell so a recycled row needs no new lookups. The
 * constructor fills the fields from the given cell view by the ids in their annotations.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.recommend.view.keepScaleImageView;

class HotWonderfulLiveingAdapter$ViewHolder {
		@Bind(R.id.anchor_iv_one)
		keepScaleImageView mAnchorIvOne;
		@Bind(R.id.peopleNumId_one)
		TextView mPeopleNumIdOne;
		@Bind(R.id.label_tv_one)
		TextView mLabelTvOne;
		@Bind(R.id.anchor_layout_one)
		FrameLayout mAnchorLayoutOne;
		@Bind(R.id.anchorNameId_one)
		TextView mAnchorNameIdOne;

		HotWonderfulLiveingAdapter$ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
