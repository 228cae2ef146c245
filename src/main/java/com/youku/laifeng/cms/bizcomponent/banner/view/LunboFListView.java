/*
 * Sets up the horizontal list that holds the banner items. The constructor finds the RecyclerView
 * inside the given view, gives it a horizontal, non-reversed LinearLayoutManager and equal left
 * and right padding. getRecyclerView hands out that same configured instance through the list
 * contract.
 */
package com.youku.laifeng.cms.bizcomponent.banner.view;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboListContract;
import com.youku.laifeng.cms.utils.DimenUtils;
import com.youku.style.StyleAware;

import java.util.Map;

public class LunboFListView extends AbsView<LunboListContract.Presenter> implements LunboListContract.View<LunboListContract.Presenter>, StyleAware {

    protected RecyclerView mRecyclerView;

    public LunboFListView(View view) {
        super(view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.common_horizontal_card_container_banner);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Left and right padding both come from the same dimension resource and top and bottom
        // stay zero, so the first and last items are inset by that amount from the edges.
        mRecyclerView.setPadding(
                DimenUtils.getPixelOffset(view.getContext(), R.dimen.home_personal_movie_24px),
                0,
                DimenUtils.getPixelOffset(view.getContext(), R.dimen.home_personal_movie_24px), 0);
        // The decoration only defers to the default offsets, which leave every item with zero
        // extra spacing.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    @Override
    public void bindCss() {
        super.bindCss();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void resetStyle() {

    }

    @Override
    public void setStyle(Map map) {

    }
}
