/*
 * Finds the five views of a hot-recommend row inside source and stores them in a
 * HotRecommendAdapter$ViewHolder, then clears the same fields on unbind. ButterKnife.bind on that
 * holder reaches this binder by its class name.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class HotRecommendAdapter$ViewHolder$$ViewBinder<T extends HotRecommendAdapter$ViewHolder> implements ViewBinder<T> {
    /**
     * A layout missing any of the five ids makes findRequiredView fail, naming the field given in
     * the quoted string.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.anchor_iv_one, "field 'mAnchorIvOne'");
        target.mAnchorIvOne = finder.castView(view, R.id.anchor_iv_one, "field 'mAnchorIvOne'");
        view = finder.findRequiredView(source, R.id.color_view, "field 'mColorView'");
        // mColorView is declared as plain View, so the found view is assigned without castView.
        target.mColorView = view;
        view = finder.findRequiredView(source, R.id.online_broadcast_number_TextView, "field 'mOnlineBroadcastNumberTextView'");
        target.mOnlineBroadcastNumberTextView = finder.castView(view, R.id.online_broadcast_number_TextView, "field 'mOnlineBroadcastNumberTextView'");
        view = finder.findRequiredView(source, R.id.category_desc_textview, "field 'mCategoryDescTextview'");
        target.mCategoryDescTextview = finder.castView(view, R.id.category_desc_textview, "field 'mCategoryDescTextview'");
        view = finder.findRequiredView(source, R.id.hot_recommend_item_parent, "field 'mHotRecommendItemParent'");
        target.mHotRecommendItemParent = finder.castView(view, R.id.hot_recommend_item_parent, "field 'mHotRecommendItemParent'");
    }

    /**
     * Nulls all five fields so the holder no longer references the row's views.
     */
    @Override public void unbind(T target) {
        target.mAnchorIvOne = null;
        target.mColorView = null;
        target.mOnlineBroadcastNumberTextView = null;
        target.mCategoryDescTextview = null;
        target.mHotRecommendItemParent = null;
    }
}
