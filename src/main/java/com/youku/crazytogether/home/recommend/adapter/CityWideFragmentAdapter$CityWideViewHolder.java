/*
 * Holds the two side-by-side city-wide slots of one list row. Each slot has a frame, a clickable
 * layout, a ratio image, a viewer-count text, a name text and a label text, and fields ending in
 * one serve the left slot while those ending in two serve the right.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.common.widget.RatioImageView;

class CityWideFragmentAdapter$CityWideViewHolder {
    @Bind(R.id.local_anchor_layout_two)
    FrameLayout localAnchoeLayoutTwo;
    @Bind(R.id.local_anchor_layout_one)
    FrameLayout localAnchoeLayoutone;
    @Bind(R.id.city_wide_one)
    LinearLayout cityWideOne;
    @Bind(R.id.city_wide_two)
    LinearLayout cityWidetwo;
    @Bind(R.id.local_anchor_iv_one)
    RatioImageView cityWideAnchorOne;
    @Bind(R.id.local_anchor_iv_two)
    RatioImageView cityWideAnchorTwo;
    @Bind(R.id.local_peopleNumId_one)
    TextView localPeopleNumOne;
    @Bind(R.id.local_peopleNumId_two)
    TextView localpeopleNumTwo;
    @Bind(R.id.local_anchorNameId_one)
    TextView localAnchorNameOne;
    @Bind(R.id.local_anchorNameId_two)
    TextView localAnchorNameTwo;
    @Bind(R.id.local_label_tv_one)
    TextView localLabelTvOne;
    @Bind(R.id.local_label_tv_two)
    TextView localLabelTvTwo;

    /**
     * Binding runs once, when the adapter inflates a new row; recycled rows reuse this holder
     * through the row's tag.
     */
    public CityWideFragmentAdapter$CityWideViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
