/*
 * Keeps references to a hot-recommend row's image, colour view, live-count text, category name
 * text and clickable parent frame, so the adapter can refill a recycled row without searching its
 * views again.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.common.widget.RatioImageView;

class HotRecommendAdapter$ViewHolder {
    @Bind(R.id.anchor_iv_one)
    RatioImageView mAnchorIvOne;
    @Bind(R.id.color_view)
    View mColorView;
    @Bind(R.id.online_broadcast_number_TextView)
    TextView mOnlineBroadcastNumberTextView;
    @Bind(R.id.category_desc_textview)
    TextView mCategoryDescTextview;
    @Bind(R.id.hot_recommend_item_parent)
    FrameLayout mHotRecommendItemParent;

    /**
     * Bound once per inflated row.
     */
    HotRecommendAdapter$ViewHolder(View view) {
        ButterKnife.bind(this,view);
    }
}
