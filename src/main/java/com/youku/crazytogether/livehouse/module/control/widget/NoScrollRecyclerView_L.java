/*
 * A horizontal RecyclerView whose layout is frozen right after its layout manager is set, so it
 * does not scroll. Measuring is left to RecyclerView unchanged.
 */
package com.youku.crazytogether.livehouse.module.control.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 不可滚动的RecyclerView
 */

public class NoScrollRecyclerView_L extends RecyclerView{

    public NoScrollRecyclerView_L(Context context) {
        this(context, null);
    }

    public NoScrollRecyclerView_L(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NoScrollRecyclerView_L(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initLayout();
    }

    private void initLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // 0 is LinearLayoutManager's horizontal orientation, so items are laid out in a row.
        linearLayoutManager.setOrientation(0);
        setLayoutManager(linearLayoutManager);

        // While frozen, RecyclerView ignores scroll calls and touch scrolling.
        setLayoutFrozen(true);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }
}
