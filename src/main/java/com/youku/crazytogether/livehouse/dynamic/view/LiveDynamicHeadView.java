/*
 * Serves as a pull-to-refresh header for PtrFrameLayout: a transparent frame at least 100 dp tall.
 * Every PtrUIHandler callback has an empty body, so the header only reserves space and does not
 * react to any pull or refresh stage.
 */
package com.youku.crazytogether.livehouse.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class LiveDynamicHeadView extends FrameLayout implements PtrUIHandler {

    public LiveDynamicHeadView(Context context) {
        this(context, null);
    }

    public LiveDynamicHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDynamicHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // DensityUtil converts 100 dp to pixels for the current screen before it becomes the
        // minimum height.
        setMinimumHeight(DensityUtil.dip2px(100));
    }

    /**
     * All five callbacks are empty; any visual feedback during a pull would go in these methods.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
