/*
 * Shows topics as a horizontally scrolling row. Every constructor builds the layout manager,
 * adapter and spacing decoration, and callers pass a list to setData, which hands it to the
 * adapter and scrolls back to the start. TopicItemDecoration gives 12dp at both ends of the row
 * and 9dp between items.
 */
package com.youku.laifeng.dynamicpage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;

import com.youku.laifeng.util.DensityUtil2;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.dynamicitem.adapter.DynamicsTopicAdapter;

import java.util.List;

public class DycTopicRecyclerView extends RecyclerView {

    public LinearLayoutManager layoutManager;
    public DynamicsTopicAdapter adapter;

    public DycTopicRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public DycTopicRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DycTopicRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addItemDecoration(new TopicItemDecoration());
        adapter = new DynamicsTopicAdapter();
        setAdapter(adapter);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        // Replaces any padding set from XML attributes with a top-only padding of 12dp.
        setPadding(0, DensityUtil2.dip2px(context, 12), 0, 0);
    }

    public void setData(List<DynamicsTopicModel> models) {
        // Null or empty input is ignored, so the topics already shown stay on screen.
        if (models == null || models.isEmpty()) return;
        adapter.setData(models);
        scrollToPosition(0);
    }

    public static class TopicItemDecoration extends RecyclerView.ItemDecoration {
        private TopicItemDecoration() {}

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // NO_POSITION (-1), returned for a view without an adapter position, falls to the last
            // branch and gets a 9dp left gap.
            int pos = parent.getChildAdapterPosition(view);
            // With three items the left offsets are 12, 9 and 9dp, and only item 2 gets a 12dp
            // right offset. A single item matches here first, so it gets no right offset.
            if (pos == 0) {
                outRect.left = UIUtil.dip2px(12);
            } else if (pos == parent.getAdapter().getItemCount() - 1) {
                outRect.left = UIUtil.dip2px(9);
                outRect.right = UIUtil.dip2px(12);
            } else {
                outRect.left = UIUtil.dip2px(9);
            }
        }
    }
}
